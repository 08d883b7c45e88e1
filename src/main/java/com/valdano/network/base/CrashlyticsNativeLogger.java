package com.valdano.network.base;

import androidx.annotation.Keep;

import com.valdano.network.base.utils.CrashlyticsLogger;

/**
 * Kept so the class and method names survive code shrinking and can still be looked up by name.
 */
@Keep
public class CrashlyticsNativeLogger {
    private CrashlyticsNativeLogger() {
    }

    @Keep
    public static void logNativeException(String error) {
        // The message is wrapped in a RuntimeException so it can be logged as an exception.
        CrashlyticsLogger.Companion.getInstance()
                .logException(new RuntimeException(error));
    }
}
