package com.valdano.network.base.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.network.base.pil.utils.BaseCallable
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
         * Stores the Crashlytics instance and wakes the callers waiting in getInstance().
         */
        fun initialise(crashlytics: FirebaseCrashlytics) {
            this.crashlytics = crashlytics
            // crashlytics is assigned before the flag, so a caller leaving the wait loop finds it set.
            isInitialised.set(true)
            updateResultStatus(true)
        }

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
