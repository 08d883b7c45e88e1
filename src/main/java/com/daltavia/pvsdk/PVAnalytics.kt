/*
 * Forwards the verification SDK's analytics events to the app's analytics pipeline. Before an
 * event is built and queued, three workflow fields from the metadata are added to it.
 */
package com.daltavia.pvsdk

import android.content.Context
import com.daltavia.dagger.module.AppSingletonModule
import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.rn.analytics.core.EventPayload
import com.valdano.rn.analytics.core.RNAnalytics
import java.util.HashMap

class PVAnalytics(
    private val context: Context,
    private val pvMetaData: PVMetaData,
) : PVAnalyticsContract {
    private val analytics: RNAnalytics = AppSingletonModule.getInstance(context).provideAnalytics()

    override fun sendEvent(
        event: String,
        eventData: HashMap<String, Any>,
    ) {
        // This mutates the caller's map in place and overwrites any entries with the same keys; a
        // null workflowId is sent as an empty string.
        eventData[WORKFLOW_ID] = pvMetaData.workflowId ?: ""
        eventData[WORKFLOW_TYPE] = pvMetaData.workflowType
        eventData[WORKFLOW_INTENT] = pvMetaData.workflowIntent
        // The event name comes first, then every map entry, including the three workflow fields
        // added above.
        val eventPayload: EventPayload = analytics.newEventBuilder(event).addMap(eventData).build()
        analytics.addToQueueAndPush(eventPayload)
    }

    companion object {
        private const val WORKFLOW_ID = "ACE_PV_WORKFLOW_ID"
        private const val WORKFLOW_TYPE = "ACE_PV_WORKFLOW_TYPE"
        private const val WORKFLOW_INTENT = "ACE_PV_WORKFLOW_INTENT"
    }
}
