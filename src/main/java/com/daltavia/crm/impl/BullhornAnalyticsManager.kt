/*
 * Forwards Bullhorn SDK events to RNAnalytics, first logging each one to Crashlytics as a
 * non-fatal exception. The Crashlytics record is made on every call, before the config flag is
 * read, so turning off isBullhornSdkAnalyticsEnabled only stops the push tagged BULLHORN_SDK.
 */
package com.daltavia.crm.impl

import com.daltavia.analytics.category
import com.daltavia.analytics.eventSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.analytics.core.RNAnalytics

class BullhornAnalyticsManager(
    private val analytics: RNAnalytics,
    private val coreConfig: CoreConfig
) : AnalyticsManagerContract {
    override fun sendEvent(
        category: String,
        event: String,
        data: HashMap<String, Any>?,
        isKNSampled: Boolean
    ) {
        // A null map gives a null dataString, which the string template then prints as the text
        // null.
        val dataString = data?.entries?.joinToString()
        val exception = Exception(
        """
                Bullhorn :: $event
                category: $category
                $dataString
            """.trimIndent()
        )
        FirebaseCrashlytics.getInstance().recordException(exception)

        if (!coreConfig.isBullhornSdkAnalyticsEnabled) return

        val builder =
            analytics.newEventBuilder(event).category(category)
                .eventSource("BULLHORN_SDK").addMap(data).build()
        analytics.addToQueueAndPush(builder)
    }
}
