/*
 * Stores drawer-scoped placements from incoming messages, then posts the eligible ones as
 * notifications. handleZencastPlacement skips ignored data sources first. For each remaining
 * message it either marks the stored row DELETE, when the message has no drawer placement, or,
 * when the override rule allows, builds a row with getDrawerPlacementData and upserts it. After
 * the loop, while holding a shared mutex, it fetches eligible rows and hands them to the delivery
 * listener. It then records each as POSTED or DISCARDED and removes stale notifications. Each
 * dropped message also sends analytics events that explain the reason.
 */
package com.valdano.crm.core.placement.drawer

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.model.DrawerProperties
import com.valdano.crm.contract.model.FallbackStrategy
import com.valdano.crm.contract.model.OverrideStrategyType
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.contract.model.Placement
import com.valdano.crm.contract.model.PlacementProperties
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.contract.model.template.TemplateSupportType
import com.valdano.crm.core.ConstraintEvaluationHelper
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.map
import com.valdano.crm.core.placement.BasePlacementHandler
import com.valdano.crm.core.placement.PlacementHandlerFactory
import com.valdano.crm.core.placement.drawer.ratelimit.PNEligibilityHandler
import com.valdano.crm.core.placement.drawer.ratelimit.PNRateLimitHelper
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import com.valdano.crm.db.entity.NotificationDrawerPlacement

/**
 * Collaborators are injected through the constructor. configProvider is read only once, to
 * initialise crmConfig.
 */
class DrawerPlacementHandler (
    configProvider: CRMConfigProvider,
    private val context: Context,
    private val gson: Gson,
    private val dao: NotificationDrawerPlacementDao,
    private val notificationDrawerViewDao: NotificationDrawerViewDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val knAnalyticsHelper: ZencastKnAnalyticsHelper,
    private val pnEligibilityHandler: PNEligibilityHandler,
    private val pnRateLimitHelper: PNRateLimitHelper,
    private val networkContract: CRMNetworkContract,
    private val analyticsContract: AnalyticsManagerContract,
    private val pnDeliveryListener: PNDeliveryListener,
    private val appInfo: InfoProvider.AppInfo
): BasePlacementHandler() {

    override suspend fun handleZencastPlacement(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ) {
        // An ignored source returns here, so neither the per-message persistence nor the delivery
        // and deletion pass below runs for it.
        if(shouldIgnore(dataSourceType)) {
            return
        }

        val deliveryChannel = ZencastUtils.getDeliveryChannel(dataSourceType)
        for (it in zencastMessageList) {
            // Only the first placement whose scope equals the DRAWER name is used. Any later
            // drawer placements in the same message are ignored.
            val placement: Placement? = it.messageData.placements?.firstOrNull { placement ->
                placement.scope == PlacementScope.DRAWER.name
            }

            if (placement == null) {
                // A message that now lacks a drawer placement has the stored row for its messageId
                // set to DELETE.
                dao.updateStateForDelete(
                    messageId = it.messageId,
                    state = PNState.DELETE.name
                )
                continue
            }

            // This is false only when the UNREAD override strategy finds an existing row in a
            // state outside the allowed set. In that case the message is not stored again.
            val shouldPersist = checkShouldOverride(it.messageId, placement, it, deliveryChannel)
            if (shouldPersist) {
                val drawerPlacementData = getDrawerPlacementData(
                    placement, it, deliveryChannel
                )
                if (drawerPlacementData != null) {
                    // The new entity always carries RECEIVED state, so an upsert over an existing
                    // row resets its delivery progress.
                    dao.upsert(drawerPlacementData)

                    val data = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                        campaignId = it.messageData.campaignId,
                        messageId = it.messageId,
                        groupingKey = it.groupingKey,
                        deliveryChannel = deliveryChannel,
                        appState = appInfo.isAppInForeground()
                    )
                    // The received event is sent only after a row was actually built and upserted.
                    // Messages dropped by constraints or deferment emit their own events inside
                    // getDrawerPlacementData.
                    knAnalyticsHelper.sendKNEvent("ZENCAST_DRAWER_NOTIF_RECEIVED", data)
                }
            }
        }
        // The same mutex is held while eligible rows are picked, delivered and marked, so the
        // steps run as one unit against any other holder. unlock sits in finally, so an exception
        // cannot leave it locked.
        val testMutex = PlacementHandlerFactory.mutexTest
        testMutex.lock()
        try {
            val eligibleNotifs =
                pnEligibilityHandler.getEligibleDrawerNotifs(
                    "NEW_DELIVERY",
                    deliveryChannel
                )
            // Each stored row is turned into a delivery model through the map extension, using
            // gson.
            val drawerNotifModels = eligibleNotifs.map { it.map(gson) }

            // With nothing eligible, delivery is skipped; the stale-notification deletion pass
            // further down still runs.
            if (drawerNotifModels.isNotEmpty()) {
                val deliveryResult =
                    pnDeliveryListener.processPNs(context, drawerNotifModels, "NEW_DELIVERY")

                // One server timestamp is taken per batch and written as the posted time for every
                // successful notification.
                val postedTimestamp = networkContract.getCurrentServerTime()
                // Success is every eligible model minus the failed ones, so minus relies on model
                // equality. For example, 3 eligible with 1 failed gives 2 POSTED and 1 DISCARDED.
                // When failedNotifs is null, all of them count as posted.
                val successPNList = deliveryResult.failedNotifs?.let { failedPNList ->
                    drawerNotifModels.minus(failedPNList).toList()
                } ?: drawerNotifModels

                successPNList.forEach {
                    dao.updatePosted(
                        it.messageId,
                        PNState.POSTED.name,
                        postedTimestamp
                    )

                    // The rate-limit counter is bumped once per posted notification, keyed by its
                    // communication intent type.
                    pnRateLimitHelper.updateNotifPosted(it.meta.communicationIntentType)
                    knAnalyticsHelper.sendNotifDeliveredEvent(it, PNState.POSTED.name)
                }

                deliveryResult.failedNotifs?.forEach {
                    dao.updateState(
                        it.messageId,
                        PNState.DISCARDED.name
                    )
                    knAnalyticsHelper.sendNotifDeliveredEvent(it, PNState.DISCARDED.name)
                }
            }

            val notifsToDelete =
                notificationDrawerViewDao.getNotificationToDelete()
            // Only null skips this block. An empty list still calls deletePNs and updateStateBulk
            // with nothing in it.
            if (notifsToDelete != null) {
                pnDeliveryListener.deletePNs(
                    context,
                    notifsToDelete.map { view -> view.map(gson) },
                    "NEW_DELIVERY"
                )
                dao.updateStateBulk(
                    notifsToDelete.map { view -> view.placement.messageId },
                    PNState.DELETED.name
                )
            }
        } finally {
            testMutex.unlock()
        }
    }

    /**
     * This is a property initialiser, so it runs at construction. It is therefore set before
     * handleZencastPlacement can be called, even though it is declared after it.
     */
    private val crmConfig = configProvider.cRMConfig

    private suspend fun getDrawerPlacementData(
        placement: Placement,
        zenMessage: ZencastMessage,
        deliveryChannel: String
    ): NotificationDrawerPlacement? {

        // The result selects which template is stored. PRIMARY and FALLBACK map to their
        // templates, and anything else, including null, drops the message.
        val templateSupportEnum: TemplateSupportType? =
            constraintEvaluationHelper.evaluateConstraintsWithFallbackStrategy(
                scope = PlacementScope.DRAWER,
                primaryTemplate = placement.template,
                fallbackTemplate = placement.fallbackTemplate,
                constraint = placement.constraint,
                fallbackStrategy = FallbackStrategy.from(placement.fallbackStrategy)
            )

        val jsonTemplateModel: JsonTemplateModel? = when(templateSupportEnum) {
            TemplateSupportType.PRIMARY -> placement.template
            TemplateSupportType.FALLBACK -> placement.fallbackTemplate
            else -> {
                ZencastUtils.sendNotifFailureEvent(
                    analyticsContract,
                    PlacementScope.DRAWER,
                    "constraints_failed",
                    zenMessage
                )

                val noDrawerNotifEligibleAnalyticsData =
                    ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                        campaignId = zenMessage.messageData.campaignId,
                        messageId = zenMessage.messageId,
                        groupingKey = zenMessage.groupingKey,
                        deliveryChannel = deliveryChannel,
                        appState = appInfo.isAppInForeground()
                    ).also{
                        it["reason"] = "constraints_failed"
                    }

                knAnalyticsHelper.sendPostNotificationFailureEvent(noDrawerNotifEligibleAnalyticsData)

                null
            }
        }
        if (jsonTemplateModel == null) return null

        // Expiry combines the placement's and the message's expiresAt through the helper. The
        // deferment computation below depends on that value.
        val expiresAt = ZencastUtils.getExpiresAtForPlacement(placement.expiresAt, zenMessage.expiresAt)
        // deferredTill comes from the placement's deferment, bounded by the computed expiry and
        // the message's sent time.
        val deferredTill = getDeferredTimestamp(placement.deferment, expiresAt, zenMessage.sentAt)

        // A message deferred into the future is dropped with reason DefermentDisabled unless the
        // config allows deferred notifications.
        if (!allowDeferred(deferredTill)) {
            val data = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                campaignId = zenMessage.messageData.campaignId,
                messageId = zenMessage.messageId,
                groupingKey = zenMessage.groupingKey,
                deliveryChannel = deliveryChannel,
                appState = appInfo.isAppInForeground()
            ).also {
                it["reason"] = "DefermentDisabled"
            }
            knAnalyticsHelper.sendKNEvent("DRAWER_NOTIF_DROPPED", data)
            return null
        }

        // The repeat interval is converted from minutes to milliseconds, so 15 becomes 900000.
        // Without recur, the interval is 0 and the max repeat count is 1. Both the template and
        // the properties are stored as JSON strings.
        return NotificationDrawerPlacement(
            zenMessage.messageId,
            gson.toJson(jsonTemplateModel),
            PNState.RECEIVED,
            deferredTill,
            placement.recur?.repeatIntervalMinutes?.times(60000) ?: 0L,
            placement.recur?.maxRepeatCount ?: 1,
            0,
            expiresAt,
            placement.properties?.assertRender ?: false,
            gson.toJson(getProperties(placement.properties))
        )
    }

    private fun getProperties(properties: PlacementProperties?): DrawerProperties? {
        if (properties == null) {
            return null
        } else {
            // DrawerProperties exists only when visibilityImportance is non-empty. Null or an
            // empty string both give null, which gson then serialises as the string null.
            return properties.visibilityImportance?.takeIf { it.isNotEmpty() }?.let { DrawerProperties(it) }
        }
    }

    /**
     * BULLHORN_SYNC is processed only after the first bullhorn sync completes, and
     * BULLHORN_RESTORE is always ignored. Every other source is handled.
     */
    private suspend fun shouldIgnore(dataSourceType: ZencastDataSource): Boolean {
        return when (dataSourceType) {
            ZencastDataSource.BULLHORN_SYNC -> {
                // ignore if first sync is not complete for bullhorn sync
                !crmConfig.getIsFirstBullhornSyncComplete()
            }
            ZencastDataSource.BULLHORN_RESTORE -> {
                // ignore for bullhorn restore
                true
            }
            else -> false
        }
    }

    /**
     * This returns whether the message may be written over any existing row. When it may not, it
     * emits both the notif-failure and the KN failure events with the reason override_failed.
     */
    private fun checkShouldOverride(
        messageId: String,
        placement: Placement,
        message: ZencastMessage,
        deliveryChannel: String
    ): Boolean {
        // Only the UNREAD strategy consults stored state. Every other strategy, or no properties
        // at all, always permits the write.
        val isOverrideEligible = if (
            placement.properties?.overrideStrategy == OverrideStrategyType.UNREAD.name
        ) {
            // The read status is looked up by messageId in the placement dao. It is the state
            // string compared against the PNState names below.
            val readStatus = dao.getReadStatus(messageId)

            // a null status means no entry yet, so it may be written
            readStatus == PNState.RECEIVED.name || readStatus == PNState.SCHEDULED.name
                    || readStatus == PNState.POSTED.name
                    || readStatus == PNState.DISCARDED.name || readStatus == null
        } else {
            true
        }

        if (!isOverrideEligible) {
            ZencastUtils.sendNotifFailureEvent(
                analyticsContract,
                PlacementScope.DRAWER,
                "override_failed",
                message
            )

            val overrideFailedAnalyticsData = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                campaignId = message.messageData.campaignId,
                messageId = message.messageId,
                groupingKey = message.groupingKey,
                deliveryChannel = deliveryChannel,
                appState = appInfo.isAppInForeground()
            ).also{
                it["reason"] = "override_failed"
            }

            knAnalyticsHelper.sendPostNotificationFailureEvent(overrideFailedAnalyticsData)
        }

        return isOverrideEligible
    }

    /**
     * if a certain notification from KN is set for deferred
     * checks if that has to be shown to user
     */

    private suspend fun allowDeferred(deferredTill: Long): Boolean {
        // Both checks are always evaluated. getCurrentServerTime is called even when the policy
        // alone would allow the notification.
        val policyAllowDeferred = crmConfig.getAllowDeferredNotifsOnTray()
        val isDeferred = deferredTill > networkContract.getCurrentServerTime()

        // For example, deferredTill 0 is not in the future, so it is allowed whatever the policy
        // says. A future timestamp passes only when the policy allows deferred notifications.
        return policyAllowDeferred || !isDeferred
    }
}
