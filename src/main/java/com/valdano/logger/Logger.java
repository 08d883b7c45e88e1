/*
 * Wraps android.util.Log so that output is written only while the static isDebuggable flag, which
 * every Logger shares, is true.
 */
package com.valdano.logger;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static boolean isDebuggable;
    private String tag;

    public Logger(Class clazz) {
        tag = clazz.getSimpleName();
    }

    public boolean isDebugEnabled() {
        return isDebuggable;
    }

    /**
     * Print Debug Log
     */
    public void debug(String tag, String line){
        // TextUtils.isEmpty treats null and empty lines alike, so neither is logged; this method
        // uses the caller's tag, not the field.
        if(!TextUtils.isEmpty(line) && isDebuggable){
            Log.d(tag, line);
        }
    }

    public void printStackTrace(Exception e) {
        if(isDebugEnabled()){
            // The class simple name serves as both tag and message, with the exception's stack
            // trace attached.
            Log.d(this.tag, this.tag, e);
        }
    }

}
