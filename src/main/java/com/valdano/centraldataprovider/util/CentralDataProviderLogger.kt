package com.valdano.centraldataprovider.util

import androidx.annotation.Keep

/**
 * Harmony Internal Logger
 **/
open class CentralDataProviderLogger internal constructor(private val enabled: Boolean) {

    private val TAG = "CDPLogger"

    companion object {

        /**
         * Volatile, so other threads see the logger once it is assigned.
         */
        @Volatile
        private lateinit var harmonyLogger: CentralDataProviderLogger

        /**
         * Provides the shared logger instance, creating it on first use.
         */
        @Keep
        fun getInstance(): CentralDataProviderLogger {
            if (!this::harmonyLogger.isInitialized) {
                // Every logger created here has logging enabled.
                harmonyLogger = CentralDataProviderLogger(true)
            }

            return harmonyLogger
        }
    }
}
