/*
 * Sends each analytics event to Crashlytics as an exception whose message is the event's category
 * and name, separated by one space.
 */
package com.valdano.codepush.nirvana

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.models.AnalyticsEvent

class NirvanaAnalyticsManager : IAnalyticsManager {
    override fun reportEvent(analyticsEvent: AnalyticsEvent) {
        // Nirvana events are recorded as non-fatal exceptions
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("${analyticsEvent.category} ${analyticsEvent.eventName}"))
    }
}
