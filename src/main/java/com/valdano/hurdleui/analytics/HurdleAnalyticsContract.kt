/*
 * Implements the hurdle analytics contract by forwarding each event name and its dimensions to
 * KernelAnalytics.
 */
package com.valdano.hurdleui.analytics

import com.valdano.analytics.KernelAnalytics
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract

class HurdleAnalyticsContract : IHurdleAnalyticsContract {

    override fun logEvent(
        category: String,
        event: String,
        dimens: HashMap<String, Any>,
        isSampled: Boolean
    ) {
        // The category and isSampled arguments are not passed on.
        KernelAnalytics.logEvent(event, dimens)
    }
}
