/*
 * Returns a new Logger on each call, tagged with the class's simple name.
 */
package com.valdano.logger;

import androidx.annotation.NonNull;

public class LoggerFactory {

    @NonNull
    public static Logger getLogger(Class clazz){
        return new Logger(clazz);
    }
}
