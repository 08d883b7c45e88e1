/*
 * Builds an analytics event from a key and an attribute map through the RNAnalytics event builder,
 * then hands it to addToQueueAndPush, one event per logEvent call.
 */
package com.daltavia.analytics

import com.valdano.analytics.KernelAnalyticsContract
import com.valdano.rn.analytics.core.RNAnalytics

import java.util.HashMap

class KernelAnalyticsContractImpl(private val analytics: RNAnalytics) :
    KernelAnalyticsContract {

    override fun logEvent(
        key: String,
        map: HashMap<String, Any>,
    ) {
        val eventBuilder = analytics.newEventBuilder(key)
            .addMap(map)
            .build()
        analytics.addToQueueAndPush(eventBuilder)
    }
}
