/*
 * Chooses which new drawer notifications may be posted now and sends an analytics event for each
 * one that is eligible, deferred or cleared for posting. getEligibleDrawerNotifs loads new
 * notifications for the server time and sends DRAWER_NOTIF_ELIGIBLE for each. If the sleeping
 * window is active, only transactional ones pass. Otherwise the tenant callback filters the list,
 * and then either the whole result is returned or transactional ones are kept and the rest go
 * through ordering, cool-off and the daily limit. Cool-off state and remaining daily counts come
 * from pnRateLimitHelper, and toggles come from crmConfig.
 */
package com.valdano.crm.core.placement.drawer.ratelimit

import com.google.gson.Gson
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.MessageMeta
import com.valdano.crm.contract.model.NotificationIntentType
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.placement.drawer.TenantCallbackHelper
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import com.valdano.crm.db.view.NotificationDrawerMessageView

class PNEligibilityHandler(
    configProvider: CRMConfigProvider,
    private val gson: Gson,
    private val viewDao: NotificationDrawerViewDao,
    private val pnRateLimitHelper: PNRateLimitHelper,
    private val knAnalyticsHelper: ZencastKnAnalyticsHelper,
    private val networkContract: CRMNetworkContract,
    private val tenantCallbackHelper: TenantCallbackHelper,
    private val appInfo: InfoProvider.AppInfo
) {

    /**
     * Taken from the provider once, when the handler is built; each later check calls its getters.
     */
    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

    suspend fun getEligibleDrawerNotifs(source: String, deliveryChannel: String? = null): List<NotificationDrawerMessageView> {

        // The query uses server time from the network contract, not the device clock.
        val eligibleNotifs = viewDao.getNewNotifications(networkContract.getCurrentServerTime())

        Logger.debug("**** eligibleNotifs.size = ${eligibleNotifs?.size ?: 0}")

        // When the query returns null or nothing, the method returns an empty list and sends no
        // analytics at all.
        if (eligibleNotifs.isNullOrEmpty()) return emptyList()

        // Track DRAWER_NOTIF_ELIGIBLE for all eligible notifications
        eligibleNotifs.forEach { notif ->
            val campaignId = notif.placement.messageId
            // The view's campaignId is sent as the variant id, and the placement's messageId is
            // sent as the campaign id.
            val variantId = notif.campaignId
            val groupingId = notif.groupingKey
            // An explicit deliveryChannel argument wins; otherwise it is read from the
            // notification's meta JSON, and is null when the meta has none.
            val dc = deliveryChannel ?: ZencastUtils.getMeta(notif.meta, gson).deliveryChannel?.let { dc -> ZencastUtils.getDeliveryChannel(dc) }
            val eventData = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(variantId, campaignId, groupingId, source,dc,appInfo.isAppInForeground())
            knAnalyticsHelper.sendKNEvent("DRAWER_NOTIF_ELIGIBLE",eventData)
        }

        // The sleeping window is checked first, so it also skips the tenant callback, cool-off and
        // the daily limit.
        if (ZencastUtils.isSleepingWindowActive(crmConfig, networkContract)) {
            Logger.debug("**** Sleeping window active")
            // Track for Drawer Sleeping Window
            knAnalyticsHelper.sendPNDefermentTrackingEvents(
                "DRAWER_NOTIF_DEFERRED",
                filterNonCriticalNotifs(eligibleNotifs),
                "SleepingWindow", source, deliveryChannel,appInfo.isAppInForeground(),gson
            )
            // Only TRANSACTIONAL notifications are returned here; every other one was reported as
            // deferred just above.
            val filteredNotifs = filterCriticalNotifs(eligibleNotifs)
            logNotificationPostingEligible(filteredNotifs, source,deliveryChannel)
            return filteredNotifs
        }

        // Let the tenant filter the notifications before the remaining checks
        val filteredNotifs = tenantCallbackHelper.assertWithTenantBeforeRender(eligibleNotifs)

        // When deferred notifications are not allowed on the tray, the tenant-filtered list is
        // returned whole, with critical and non-critical items and no cool-off or daily limit.
        if (crmConfig.getAllowDeferredNotifsOnTray().not()) {
            logNotificationPostingEligible(filteredNotifs, source,deliveryChannel)
            return filteredNotifs
        }

        // Transactional notifications come first in the result, in query order, followed by the
        // rate-limited non-critical ones.
        val finalNotifs = ArrayList(filterCriticalNotifs(filteredNotifs))
        Logger.debug("**** Filtered size after adding critical = ${finalNotifs.size}")
        // The full tenant-filtered list is passed in, and applyLimitsOnNonCritical removes the
        // transactional ones itself, so nothing is added twice.
        val nonCriticalFilteredNotifs = applyLimitsOnNonCritical(filteredNotifs, source,deliveryChannel)
        finalNotifs.addAll(nonCriticalFilteredNotifs)
        Logger.debug("**** Filtered size after adding non critical = ${finalNotifs.size}")
        logNotificationPostingEligible(finalNotifs, source,deliveryChannel)
        return finalNotifs
    }

    /**
     * Runs in this order: sort non-critical notifications, then cool-off, then daily limit. With
     * cool-off enabled, cool-off keeps at most one item, so the daily limit sees zero or one.
     */
    private suspend fun applyLimitsOnNonCritical(list: List<NotificationDrawerMessageView>, source: String, deliveryChannel: String?): List<NotificationDrawerMessageView> {
        val nonCriticalList = getNonCriticalNotifsOrdered(list)
        Logger.debug("****** Non critical notifs size = ${nonCriticalList.size}")

        if (nonCriticalList.isEmpty()) return emptyList()

        val nonCriticalFilteredList = ArrayList<NotificationDrawerMessageView>()

        // Apply cool off rules
        val filteredList = applyCoolOff(nonCriticalList, source,deliveryChannel)
        Logger.debug("****** Size after cooloff = " + filteredList.size)

        // Apply daily global limit rules
        val finalList = applyDailyGlobalLimit(filteredList,source,deliveryChannel)
        Logger.debug("****** Size after limit= " + finalList.size)

        nonCriticalFilteredList.addAll(finalList)
        // Return final list
        if (nonCriticalFilteredList.isNotEmpty()) {
            Logger.debug("****** Non critical list Size final= " + nonCriticalFilteredList.size)
        }
        return nonCriticalFilteredList
    }

    // This ensure that only one notifications is shown within the cool off window
    private suspend fun applyCoolOff(nonCriticalFilteredNotifs: List<NotificationDrawerMessageView>, source: String, deliveryChannel: String?): List<NotificationDrawerMessageView> {

        // An empty list comes back as it is, before the config is read and before any events are
        // sent.
        if (nonCriticalFilteredNotifs.isEmpty()) return nonCriticalFilteredNotifs

        val filteredNotifs = ArrayList<NotificationDrawerMessageView>()

        // With cool-off disabled, every ordered notification passes to the daily-limit step
        // unchanged.
        if (!crmConfig.getCoolOffWindowEnabled()) {
            Logger.debug("******** Cool off disabled")
            filteredNotifs.addAll(nonCriticalFilteredNotifs)
        } else {
            Logger.debug("******** Cool off enabled")
            // While the window is active, the result is empty and all notifications are reported
            // with the reason CooloffActive.
            if (pnRateLimitHelper.isCoolOffWindowActive()) {
                Logger.debug("******** Cool off Window active")
                // if cooloff window is active then no non transactional notifications are to be sent.
                knAnalyticsHelper.sendPNDefermentTrackingEvents("DRAWER_NOTIF_DEFERRED",nonCriticalFilteredNotifs,"CooloffActive", source,deliveryChannel,appInfo.isAppInForeground(),gson)
                return filteredNotifs
            }

            // Take top notifications from the ordered list
            filteredNotifs.add(nonCriticalFilteredNotifs[0])
            //DRAWER_NOTIF_DEFERRED (Deferments due to cool off)
            if (nonCriticalFilteredNotifs.size>1) {
                // Only the head of the ordered list is kept. For example, with three notifications
                // the first passes and the other two are reported as CooloffLimitApplied.
                knAnalyticsHelper.sendPNDefermentTrackingEvents("DRAWER_NOTIF_DEFERRED",nonCriticalFilteredNotifs.subList(1,nonCriticalFilteredNotifs.size),"CooloffLimitApplied",source,deliveryChannel,appInfo.isAppInForeground(),gson)
            }
        }
        Logger.debug("******** Cool off size = " + filteredNotifs.size)
        return filteredNotifs
    }

    // This ensure that if global daily limit is breached then non critical notifications should not be shown
    private suspend fun applyDailyGlobalLimit(nonCriticalFilteredNotifs: List<NotificationDrawerMessageView>, source: String, deliveryChannel: String?): List<NotificationDrawerMessageView> {

        if (nonCriticalFilteredNotifs.isEmpty()) return nonCriticalFilteredNotifs

        val filteredNotifs = ArrayList<NotificationDrawerMessageView>()

        // Called before the enabled check, so the helper's new-day check runs even when the daily
        // limit is disabled.
        pnRateLimitHelper.checkAndUpdateIfNewDay()

        if (!crmConfig.getDailyGlobalLimitEnabled()) {
            Logger.debug("******** Daily global limit disabled")
            filteredNotifs.addAll(nonCriticalFilteredNotifs)
        } else {
            Logger.debug("******** Daily global limit enabled")
            // The remaining count is capped at the list size. With 5 remaining and 1 notification,
            // availCount is 1. With 0 remaining, it is 0 and every notification is deferred.
            val availCount = pnRateLimitHelper.getRemainingNotifsForTheDay().coerceAtMost(nonCriticalFilteredNotifs.size)
            Logger.debug("******** Available Count = "+availCount)
            filteredNotifs.addAll(nonCriticalFilteredNotifs.subList(0,availCount))
            //DRAWER_NOTIF_DEFERRED
            if (nonCriticalFilteredNotifs.size>availCount) {
                // Notifications after the first availCount are reported with the reason
                // DailyLimitBreached.
                knAnalyticsHelper.sendPNDefermentTrackingEvents("DRAWER_NOTIF_DEFERRED",nonCriticalFilteredNotifs.subList(availCount,nonCriticalFilteredNotifs.size),"DailyLimitBreached", source,deliveryChannel,appInfo.isAppInForeground(),gson)
            }
        }
        Logger.debug("******** Daily limit size = " + filteredNotifs.size)
        return filteredNotifs
    }

    /**
     * A notification counts as critical only when its parsed communicationIntentType equals the
     * TRANSACTIONAL name. The meta JSON is parsed again on each call.
     */
    private fun filterCriticalNotifs(eligibleNotifs: List<NotificationDrawerMessageView>): List<NotificationDrawerMessageView> {
        return eligibleNotifs.filter { notif ->
            getMeta(notif.meta).communicationIntentType == NotificationIntentType.TRANSACTIONAL.name
        }
    }

    /**
     * The exact complement of filterCriticalNotifs, so a null or unknown intent type counts as
     * non-critical.
     */
    private fun filterNonCriticalNotifs(eligibleNotifs: List<NotificationDrawerMessageView>): List<NotificationDrawerMessageView> {
        return eligibleNotifs.filter { notif ->
            getMeta(notif.meta).communicationIntentType != NotificationIntentType.TRANSACTIONAL.name
        }
    }

    /**
     * Sorts non-informational types before INFORMATIONAL, and otherwise by earlier
     * placement.expiresAt. For example, INFORMATIONAL expiring at 10, type X at 50 and type X at
     * 20 sort as X20, X50, INFORMATIONAL10. Meta is parsed at every comparison.
     */
    private fun getNonCriticalNotifsOrdered(nonCriticalFilteredNotifs: List<NotificationDrawerMessageView>): List<NotificationDrawerMessageView> =
        nonCriticalFilteredNotifs
            .filter { getMeta(it.meta).communicationIntentType != NotificationIntentType.TRANSACTIONAL.name }
            .sortedWith { item1, item2 ->
                val notifType1 = getMeta(item1.meta).communicationIntentType
                val notifType2 = getMeta(item2.meta).communicationIntentType

                if (notifType1 == notifType2) {
                    item1.placement.expiresAt.compareTo(item2.placement.expiresAt)
                } else if (notifType1 == NotificationIntentType.INFORMATIONAL.name) {
                    // Returning 1 puts item1 after item2 whenever only item1 is informational.
                    1 // Move informational notifications to the end
                } else if (notifType2 == NotificationIntentType.INFORMATIONAL.name) {
                    -1 // Keep other intent types first
                } else {
                    // Two different non-informational types are ordered only by expiry.
                    item1.placement.expiresAt.compareTo(item2.placement.expiresAt)
                }
            }

    private fun getMeta(metaString: String): MessageMeta {
        // Gson throws JsonSyntaxException when the meta string is malformed, and that exception
        // reaches the caller of getEligibleDrawerNotifs.
        return gson.fromJson(metaString, MessageMeta::class.java)
    }

    /**
     * Sends DRAWER_NOTIF_POSTING_ELIGIBLE for each notification about to be returned. It is called
     * on every non-empty return path of getEligibleDrawerNotifs.
     */
    private fun logNotificationPostingEligible(finalNotifs: List<NotificationDrawerMessageView>, source: String, deliveryChannel: String?) {
        finalNotifs.forEach { notif ->
            val campaignId = notif.placement.messageId
            val variantId = notif.campaignId
            val groupingId = notif.groupingKey
            // Uses the same delivery-channel rule as the eligibility events, so both events report
            // matching channels.
            val dc = deliveryChannel ?: ZencastUtils.getMeta(notif.meta, gson).deliveryChannel?.let { dc -> ZencastUtils.getDeliveryChannel(dc) }
            val eventData = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(variantId, campaignId, groupingId, source,dc,appInfo.isAppInForeground())
            knAnalyticsHelper.sendKNEvent("DRAWER_NOTIF_POSTING_ELIGIBLE",eventData)
        }
    }

}
