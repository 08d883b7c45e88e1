/*
 * Declares one method that accepts an AnalyticsEvent for reporting.
 */
package com.valdano.android.nirvana.v2.contracts

import com.valdano.android.nirvana.v2.models.AnalyticsEvent

interface IAnalyticsManager {
    fun reportEvent(analyticsEvent: AnalyticsEvent)
}
