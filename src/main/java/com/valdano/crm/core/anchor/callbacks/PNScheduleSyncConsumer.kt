/*
 * Delivers pending notification-drawer placements when a sync callback fires, and records each
 * outcome. initiateSync gets the eligible drawer notifications from the eligibility handler and
 * sends one analytics event for each. It then converts them with gson and passes the whole batch
 * to the delivery listener. Items the listener does not report as failed are marked POSTED and
 * counted by the rate limiter; failed items are marked DISCARDED. Each item also gets a delivered
 * event carrying its final state.
 */
package com.valdano.crm.core.anchor.callbacks

import android.content.Context
import com.google.gson.Gson
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.map
import com.valdano.crm.core.placement.drawer.ratelimit.PNEligibilityHandler
import com.valdano.crm.core.placement.drawer.ratelimit.PNRateLimitHelper
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao

class PNScheduleSyncConsumer(
    private val pnEligibilityHandler: PNEligibilityHandler,
    private val pnDeliveryListener: PNDeliveryListener,
    private val crmNetworkContract: CRMNetworkContract,
    private val notificationDrawerPlacementDao: NotificationDrawerPlacementDao,
    private val pnRateLimitHelper: PNRateLimitHelper,
    private val zencastKnAnalyticsHelper: ZencastKnAnalyticsHelper,
    private val appInfo: InfoProvider.AppInfo,
    private val gson: Gson
) {

    suspend fun initiateSync(context: Context){
        Logger.debug("initiateSync")

        val eligibleNotifications =
            pnEligibilityHandler.getEligibleDrawerNotifs("SYNC_CALLBACK")

        // An empty batch returns here, so no analytics, delivery call or database write happens.
        if (eligibleNotifications.isEmpty()) {
            return
        }

        Logger.debug("notifyAnchorsWithConstraint, size: ${eligibleNotifications.size}")

        eligibleNotifications.forEach {
            // The channel is null when the parsed meta has no deliveryChannel, and the event is
            // then sent without one.
            val deliveryChannel =
                ZencastUtils.getMeta(it.meta, gson).deliveryChannel?.let { channel ->
                    ZencastUtils.getDeliveryChannel(channel)
                }
            val knAnalyticsInfo =
                ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                    campaignId = it.campaignId,
                    messageId = it.placement.messageId,
                    groupingKey = it.groupingKey,
                    source = "SYNC_CALLBACK",
                    deliveryChannel = deliveryChannel,
                    appState = appInfo.isAppInForeground()
                )
            zencastKnAnalyticsHelper.sendKNEvent("ZENCAST_SYNC_CALLBACK", knAnalyticsInfo)
        }

        // Produces one delivery model per eligible notification, in the same order.
        val pns = eligibleNotifications.map {
            it.map(gson)
        }

        val result = pnDeliveryListener.processPNs(
            context,
            pns,
            "SYNC_CALLBACK"
        )

        // Server time is read once, so every row posted in this pass gets the same timestamp.
        val currentTime = crmNetworkContract.getCurrentServerTime()

        // minus drops every element equal to one in failedNotifs, so this depends on equality of
        // the mapped models; a null failedNotifs marks the whole batch POSTED. Example: of 3 items
        // with 1 failed, 2 become POSTED here and 1 becomes DISCARDED below.
        pns.minus(result.failedNotifs ?: emptyList()).forEach {
            notificationDrawerPlacementDao.updatePosted(it.messageId, PNState.POSTED.name, currentTime)
            pnRateLimitHelper.updateNotifPosted(it.meta.communicationIntentType)
            zencastKnAnalyticsHelper.sendNotifDeliveredEvent(
                drawerNotificationData = it,
                status = PNState.POSTED.name
            )
        }

        result.failedNotifs?.forEach {
            notificationDrawerPlacementDao.updateState(it.messageId, PNState.DISCARDED.name)
            zencastKnAnalyticsHelper.sendNotifDeliveredEvent(
                drawerNotificationData = it,
                status = PNState.DISCARDED.name
            )
        }
    }

}
