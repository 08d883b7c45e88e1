package com.valdano.rn.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The native side's way into Firebase Crashlytics: handled exceptions are recorded as non-fatals.
 */
object Crashlytics {

    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Records the exception wrapped in one that names where it was caught.
     */
    fun report(source: String, throwable: Throwable) {
        recordException(Exception(source, throwable))
    }
}
