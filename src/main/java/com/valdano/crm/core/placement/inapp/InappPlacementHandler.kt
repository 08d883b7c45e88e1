/*
 * Stores in-app (WIDGET scope) placements from incoming Zencast messages into the local database.
 * Each batch first passes a source filter. Each message is then either upserted under its own id
 * or, when it asks for a group update, rebuilt once per stored row sharing its grouping key and
 * upserted under that row's id. Building a row picks the primary or fallback template by
 * evaluating constraints and computes deferral and retry times. Messages without a WIDGET
 * placement have their stored rows deleted, and messages that fail their constraints are reported
 * to analytics and skipped.
 */
package com.valdano.crm.core.placement.inapp

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.model.FallbackStrategy
import com.valdano.crm.contract.model.InappState
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.template.TemplateSupportType
import com.valdano.crm.core.ConstraintEvaluationHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.placement.BasePlacementHandler
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.entity.InAppPlacement

/**
 * Purpose:- Handles Inapp Placements
 */
internal class InappPlacementHandler(
    configProvider: CRMConfigProvider,
    private val gson: Gson,
    private val inappPlacementDao: InappPlacementDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val crmAnalyticsContract: AnalyticsManagerContract
) : BasePlacementHandler() {

    /**
     * The preference object is resolved once at construction; the first-sync flag on it is read
     * again on every call to shouldIgnore.
     */
    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

    override suspend fun handleZencastPlacement(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ) {
        Logger.debug("InappPlacementHandler: $dataSourceType $zencastMessageList")
        // Filtering happens per batch, so an ignored source drops every message in the list,
        // including any deletions getInappPlacementData would otherwise make.
        if (shouldIgnore(dataSourceType)) {
            Logger.debug("InappPlacementHandler has ignored the message")
            return
        }
        zencastMessageList.forEach { zenMessage ->
            Logger.debug("Message: $zenMessage")
            // A group update never writes a row under the incoming message's own id; it only
            // refreshes rows already stored under the same grouping key, and does nothing when
            // groupingKey is null or the group is empty.
            if (zenMessage.updateGroup) {
                Logger.debug("Updating the data for the Grouping Key: ${zenMessage.groupingKey}")
                zenMessage.groupingKey?.let { groupingKey ->
                    val groupedInapps = inappPlacementDao.getMessagesInGroup(groupingKey)
                    groupedInapps?.forEach { placement ->
                        val placementData = zenMessage.messageData.placements?.find {
                            it.scope == PlacementScope.WIDGET.name
                        }?.template
                        Logger.debug("Prev placement data: $zenMessage")
                        Logger.debug("New template data: $placementData")
                        // These params come from the primary template of the WIDGET placement.
                        // getInappPlacementData prefers them over the chosen template's own
                        // params, so they are stored even when the fallback template wins.
                        val templateParams = placementData?.templateParams?.asJsonObject
                        // Called once per grouped row with the same message, so the constraint
                        // evaluation, and any failure event or deletion, repeats for each row in
                        // the group.
                        val inappPlacement = getInappPlacementData(
                            zenMessage,
                            dataSourceType == ZencastDataSource.BULLHORN_RESTORE,
                            templateParams
                        )
                        // Each existing group row takes the freshly built placement under its own
                        // message id, only when the incoming message still yields a valid
                        // placement; otherwise it is left untouched.
                        inappPlacement?.copy(messageId = placement.messageId)?.let {
                            Logger.debug("Placement data inserting to DB1 : $it")
                            inappPlacementDao.upsert(it)
                        }
                    }
                }
            } else {
                val inappPlacement = getInappPlacementData(
                    zenMessage,
                    dataSourceType == ZencastDataSource.BULLHORN_RESTORE
                )
                inappPlacement?.let {
                    Logger.debug("Placement data inserting to DB : $it")
                    inappPlacementDao.upsert(it)
                }
            }
        }
    }

    private suspend fun getInappPlacementData(
        zenMessage: ZencastMessage,
        isSeen: Boolean,
        templateParams: JsonObject? = null
    ): InAppPlacement? {
        val placement = zenMessage.messageData.placements?.find { placement ->
            placement.scope == PlacementScope.WIDGET.name
        }
        // A message that carries no WIDGET placement clears any stored placements under its id, so
        // an update that drops the widget also removes it locally.
        if (placement == null) {
            inappPlacementDao.deletePlacementsByMessageId(zenMessage.messageId)
            return null
        }
        val expiresAt = ZencastUtils.getExpiresAtForPlacement(
            placement.expiresAt,
            zenMessage.expiresAt
        )
        // The deferral is computed against the already merged expiry, so the placement and message
        // expiry values both feed into it.
        val deferment = getDeferredTimestamp(placement.deferment, expiresAt, zenMessage.sentAt)

        val evaluatedConstraintResult =
            constraintEvaluationHelper.evaluateConstraintsWithFallbackStrategy(
                scope = PlacementScope.valueOf(placement.scope),
                primaryTemplate = placement.template,
                fallbackTemplate = placement.fallbackTemplate,
                constraint = placement.constraint,
                fallbackStrategy = FallbackStrategy.from(placement.fallbackStrategy)
            )
        // PRIMARY or FALLBACK picks that template; any other outcome sends a "constraints_failed"
        // event and drops the message. If the picked template is null, the trailing elvis returns
        // null without sending an event.
        val template = when (evaluatedConstraintResult) {
            TemplateSupportType.PRIMARY -> placement.template
            TemplateSupportType.FALLBACK -> placement.fallbackTemplate
            else -> {
                ZencastUtils.sendNotifFailureEvent(
                    analyticsContract = crmAnalyticsContract,
                    scope = PlacementScope.WIDGET,
                    reason = "constraints_failed",
                    message = zenMessage
                )
                return null
            }
        } ?: return null

        // The row is assigned inside the block given to executeHandingException, so null is
        // returned unless that block runs through to the assignment.
        var inappPlacement: InAppPlacement? = null
        ZencastUtils.executeHandingException(crmAnalyticsContract) {
            inappPlacement = InAppPlacement(
                messageId = zenMessage.messageId,
                inactive = placement.inactive,
                tags = placement.tags,
                scope = placement.scope,
                templateId = template.templateId ?: "",
                templateParams = gson.toJson(templateParams ?: template.templateParams?.asJsonObject) ?: "",
                templateGroupParams = gson.toJson(template.templateGroupParams) ?: "",
                template = gson.toJson(template),
                groupingKey = zenMessage.groupingKey,
                deferredTill = deferment,
                retryTill = expiresAt,
                seen = isSeen,
                constraint = if (evaluatedConstraintResult == TemplateSupportType.PRIMARY) null else
                    gson.toJson(placement.constraint),
                fallbackTemplate = if (evaluatedConstraintResult == TemplateSupportType.PRIMARY) null else
                    gson.toJson(placement.fallbackTemplate),
                fallbackStrategy = placement.fallbackStrategy,
                state = InappState.UNREAD.name
            )
        }
        return inappPlacement
    }

    /**
     * Restore data is always ignored. Sync data is ignored until the first sync is marked
     * complete, and every other source is handled.
     */
    private suspend fun shouldIgnore(dataSourceType: ZencastDataSource): Boolean {
        return when (dataSourceType) {
            ZencastDataSource.BULLHORN_RESTORE -> true
            ZencastDataSource.BULLHORN_SYNC -> !crmConfig.getIsFirstBullhornSyncComplete()
            else -> false
        }
    }
}
