/*
 * Hands out one shared logger that forwards exceptions to Firebase Crashlytics once initialise has
 * run. The companion reuses BaseCallable's wait: initialise stores Crashlytics, sets the flag and
 * signals, while instance loops on the flag through waitForResponse.
 */
package com.valdano.network.base.pil.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean

class CrashlyticsLogger private constructor() {
    companion object : BaseCallable() {
        private lateinit var crashlytics: FirebaseCrashlytics


        private var instanceHolder: CrashlyticsLogger =
            CrashlyticsLogger()

        private var isInitialised = AtomicBoolean(false)

        /**
         * Stores the Crashlytics instance and wakes the callers waiting in instance.
         */
        fun initialise(crashlytics: FirebaseCrashlytics) {
            // Assigned before the flag is set, so any caller that sees the flag finds crashlytics
            // ready.
            this.crashlytics = crashlytics
            isInitialised.set(true)
            updateResultStatus(true)
        }

        val instance: CrashlyticsLogger
            get() {
                if (!isInitialised.get()) {
                    while (!isInitialised.get()) {
                        waitForResponse()
                    }
                }
                return instanceHolder
            }
    }

    fun logException(e: Exception) {
        crashlytics.recordException(e)
    }
}
