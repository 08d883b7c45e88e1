/*
 * Sends RN CRM events to RNAnalytics through postEvent, only while isRnCrmAnalyticsEnabled is set.
 * Unlike the other analytics managers, it records nothing in Crashlytics and sets no event source.
 */
package com.daltavia.crm.impl

import com.daltavia.analytics.category
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.analytics.core.RNAnalytics

class RNCrmAnalyticsManager(
    private val analytics: RNAnalytics,
    private val coreConfig: CoreConfig
) : AnalyticsManagerContract {
    override fun sendEvent(
        category: String,
        event: String,
        data: HashMap<String, Any>?,
        isKNSampled: Boolean
    ) {
        if (!coreConfig.isRnCrmAnalyticsEnabled) return

        val builder =
            analytics.newEventBuilder(event).category(category).addMap(data).build()
        analytics.postEvent(builder)
    }
}
