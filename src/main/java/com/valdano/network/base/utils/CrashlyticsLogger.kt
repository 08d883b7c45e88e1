package com.valdano.network.base.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean

class CrashlyticsLogger private constructor() {

    fun logException(e: Exception) {
        crashlytics.recordException(e)
    }

    fun logException(e: Throwable) {
        crashlytics.recordException(e)
    }


    /**
     * Provides the shared instance once it has been initialised.
     */
    companion object : BaseCallable() {

        private lateinit var crashlytics: FirebaseCrashlytics
        private var instance: CrashlyticsLogger = CrashlyticsLogger()
        private var isInitialised: AtomicBoolean = AtomicBoolean(false)
        /**
         * @return instance of {@class CrashlyticsLogger}
         */
        fun getInstance(): CrashlyticsLogger {

            // Fast path: once initialised, returns without taking the lock inside waitForResponse.
            if(!isInitialised.get()){
                // waitForResponse can return before this flag is set, so the flag is checked again
                // each time.
                while (!isInitialised.get()){
                    waitForResponse()
                }
            }
            return instance
        }
    }
}
