/*
 * Builds notification analytics payloads from drawer messages and stored drawer views, and sends
 * them through the injected analytics contract under the "NOTIFICATIONS" category. Each public
 * send method fills a HashMap in one of three ways: from ZencastUtils.getBaseAnalyticsInfo, from
 * the companion builder getBaseKNAnalyticsInfo, or by parsing the view's meta JSON. Every path
 * then ends in sendKNEvent. The companion builder needs no instance, so a payload can be prepared
 * separately and passed to sendPostNotificationFailureEvent.
 */
package com.valdano.crm.core

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.MessageMeta
import com.valdano.crm.db.view.NotificationDrawerMessageView
import java.util.HashMap

class ZencastKnAnalyticsHelper(private val analyticsContract: AnalyticsManagerContract) {

    fun sendNotifDeliveredEvent(drawerNotificationData: CrmMessageModel.DrawerMessageModel, status: String) {
        val analyticsInfo = ZencastUtils.getBaseAnalyticsInfo(drawerNotificationData)
        analyticsInfo["status"] = status
        sendKNEvent("ZENCAST_NOTIFICATION_DELIVERED", analyticsInfo)
    }

    /**
     * Sends one event per list item, so an empty list sends nothing. A non-null deliveryChannel
     * applies to every item. Otherwise each item's channel is parsed from its own meta JSON, with
     * both BULLHORN sources collapsed to "BULLHORN". If the meta has no channel, the "source" key
     * is left out.
     */
    fun sendPNDefermentTrackingEvents(
        event: String,
        list: List<NotificationDrawerMessageView>,
        reason: String,
        source: String,
        deliveryChannel: String?,
        appState: Boolean,
        gson: Gson
    ) {
        for (item in list) {
            // Declared inside the loop so that a channel parsed for one item never carries over to
            // the next item.
            var channel = deliveryChannel
            if (channel == null) {
                channel = ZencastUtils.getMeta(item.meta, gson).deliveryChannel
                    ?.let {
                        ZencastUtils.getDeliveryChannel(it)
                    }
            }

            val analyticsInfo = getBaseKNAnalyticsInfo(item.campaignId, item.placement.messageId,
                item.groupingKey, source, channel, appState)
            analyticsInfo["reason"] = reason
            sendKNEvent(event, analyticsInfo)
        }
    }

    fun sendPNDismissalEvent(gson: Gson, notifView: NotificationDrawerMessageView, source: String) {
        val analyticsInfo = getAnalyticsInfo(gson, notifView, source)
        sendKNEvent("NOTIFICATION_DISMISSED", analyticsInfo)
    }

    /**
     * Unlike getBaseKNAnalyticsInfo, this puts the trigger source under "source" rather than
     * "triggerSource" and adds no appProcessState. The reason is always "expiry", and a missing
     * grouping key becomes an empty notificationId.
     */
    private fun getAnalyticsInfo(gson: Gson, notifView: NotificationDrawerMessageView, triggerSource: String): HashMap<String, Any?> {
        val analyticsInfo: HashMap<String, Any?> = HashMap()
        analyticsInfo["messageId"] = notifView.placement.messageId
        analyticsInfo["notificationId"] = notifView.groupingKey ?: ""
        analyticsInfo["notificationType"] = "ZENCAST"
        analyticsInfo["campaignId"] = notifView.campaignId
        analyticsInfo["source"] = triggerSource
        analyticsInfo["reason"] = "expiry"
        val intentObj = gson.fromJson(notifView.meta, MessageMeta::class.java)
        analyticsInfo["utm_source"] = intentObj.utm_source
        analyticsInfo["utm_medium"] = intentObj.utm_medium
        analyticsInfo["utm_campaign"] = intentObj.utm_campaign
        return analyticsInfo
    }

    /**
     * The category is always "NOTIFICATIONS" and the last argument is true, whereas
     * ZencastUtils.sendAnalyticsEvent passes false.
     */
    fun sendKNEvent(event: String, knAnalyticsInfo: HashMap<String, Any?>) {
        analyticsContract.sendEvent(
            "NOTIFICATIONS",
            event, knAnalyticsInfo, true
        )
    }

    fun sendPostNotificationFailureEvent(knAnalyticsInfo: HashMap<String, Any?>) {
        sendKNEvent("NOTIFICATION_POST_FAILURE", knAnalyticsInfo)
    }

    companion object {
        /**
         * A null argument leaves its key out entirely rather than storing null, while
         * appProcessState is always present. Example: getBaseKNAnalyticsInfo(messageId = "m1",
         * appState = false) gives {messageId=m1, appProcessState=background}.
         */
        fun getBaseKNAnalyticsInfo(
            campaignId: String? = null,
            messageId: String? = null,
            groupingKey: String? = null,
            source: String? = null,
            deliveryChannel: String? = null,
            appState: Boolean
        ): HashMap<String, Any?> {
            val knAnalyticsInfo: HashMap<String, Any?> = HashMap()
            if (messageId != null) {
                knAnalyticsInfo["messageId"] = messageId
            }
            if (groupingKey != null) {
                knAnalyticsInfo["notificationId"] = groupingKey
            }
            if (campaignId != null) {
                knAnalyticsInfo["campaignId"] = campaignId
            }
            if (source != null) {
                knAnalyticsInfo["triggerSource"] = source
            }
            // The delivery channel is reported under the "source" key
            if (deliveryChannel != null) {
                knAnalyticsInfo["source"] = deliveryChannel
            }
            knAnalyticsInfo["appProcessState"] = getAppState(appState)
            return knAnalyticsInfo
        }

        private fun getAppState(isAppInForeground: Boolean): String {
            return if (isAppInForeground) {
                "foreground"
            } else {
                "background"
            }
        }
    }
}
