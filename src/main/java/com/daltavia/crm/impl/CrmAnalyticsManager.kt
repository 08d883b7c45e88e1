/*
 * Forwards CRM SDK events to RNAnalytics, first logging each one to Crashlytics as a non-fatal
 * exception. The Crashlytics record is made on every call; isCrmSdkAnalyticsEnabled gates only the
 * push, which is tagged with source CRM_SDK.
 */
package com.daltavia.crm.impl

import com.daltavia.analytics.category
import com.daltavia.analytics.eventSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.analytics.core.RNAnalytics

class CrmAnalyticsManager(
    private val analytics: RNAnalytics,
    private val coreConfig: CoreConfig
) : AnalyticsManagerContract {
    override fun sendEvent(
        category: String,
        event: String,
        data: HashMap<String, Any>?,
        isKNSampled: Boolean
    ) {
        // This changes the caller's map in place, so gcmToken is left out of both the Crashlytics
        // message and the pushed event.
        data?.remove("gcmToken")
        val dataString = data?.entries?.joinToString()
        val exception = Exception(
        """
            CRM :: $event,
            category: $category
            $dataString
        """.trimIndent()
        )
        FirebaseCrashlytics.getInstance().recordException(exception)

        if (!coreConfig.isCrmSdkAnalyticsEnabled) return

        val builder =
            analytics.newEventBuilder(event).category(category)
                .eventSource("CRM_SDK").addMap(data).build()
        analytics.addToQueueAndPush(builder)
    }
}
