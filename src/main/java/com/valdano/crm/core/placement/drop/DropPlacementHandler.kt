/*
 * Turns incoming messages into stored drop-scope placements. First, handleZencastPlacement filters
 * the batch by data source. For each message it then finds the DROP placement and checks the
 * override rule against the stored seen flag. It builds a row through getDropPlacementData and
 * writes every result in one updatePlacements call. Building a row resolves the expiry and
 * deferment, picks whichever template passes constraint evaluation, and serialises that template
 * with Gson.
 */
package com.valdano.crm.core.placement.drop

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.model.FallbackStrategy
import com.valdano.crm.contract.model.OverrideStrategyType
import com.valdano.crm.contract.model.Placement
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.template.TemplateSupportType
import com.valdano.crm.core.ConstraintEvaluationHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.generatePlacementId
import com.valdano.crm.core.placement.BasePlacementHandler
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.entity.DropPlacement

internal class DropPlacementHandler(
    configProvider: CRMConfigProvider,
    private val gson: Gson,
    private val dropPlacementDao: DropPlacementDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val analyticsContract: AnalyticsManagerContract
) : BasePlacementHandler() {


    /**
     * Read once at construction; shouldIgnore asks it whether the first Bullhorn sync has
     * finished.
     */
    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

    override suspend fun handleZencastPlacement(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource,
    ) {

        // Restore input is skipped entirely, and sync input is skipped until the first sync has
        // completed; every other source is processed.
        if (shouldIgnore(dataSourceType)) return

        val dropPlacementList = mutableListOf<DropPlacement>()
        // Holds the ids handed to the DAO: messages with no DROP placement, and messages whose row
        // was built. Messages that fail the override check, or whose row comes back null, appear
        // in neither list.
        val contentIdsToUpdate = mutableListOf<String>()
        zencastMessageList.forEach { zenMessage ->
            val placement = zenMessage.messageData.placements?.find {
                it.scope == PlacementScope.DROP.name
            }

            // A message without a DROP placement still has its id passed on, with no matching row
            // in dropPlacementList.
            if (placement == null) {
                contentIdsToUpdate.add(zenMessage.messageId)
            } else {
                if (checkShouldOverride(zenMessage.messageId, placement)) {
                    getDropPlacementData(
                        placement,
                        zenMessage,
                        dataSourceType == ZencastDataSource.BULLHORN_RESTORE
                    )?.let {
                        contentIdsToUpdate.add(zenMessage.messageId)
                        dropPlacementList.add(it)
                    }
                } else {
                    // An unread-only override was refused because the stored row is already seen,
                    // so only an analytics event is sent.
                    ZencastUtils.sendNotifFailureEvent(analyticsContract, PlacementScope.DROP, "override_failed", zenMessage)
                }
            }
        }
        // Runs once after the loop, even when both lists are empty.
        dropPlacementDao.updatePlacements(contentIdsToUpdate, dropPlacementList)
    }

    private suspend fun getDropPlacementData(
        placement: Placement,
        zenMessage: ZencastMessage,
        isSeen: Boolean
    ): DropPlacement? {
        val expiresAt = ZencastUtils.getExpiresAtForPlacement(
            placement.expiresAt,
            zenMessage.expiresAt
        )
        val deferredUpto =
            getDeferredTimestamp(placement.deferment, expiresAt, zenMessage.sentAt)
        // Cannot fail here, because the caller only passes placements whose scope equals
        // DROP.name, so this yields DROP.
        val scope = PlacementScope.valueOf(placement.scope)
        // PRIMARY selects template and FALLBACK selects fallbackTemplate. Any other result leaves
        // templateToShow null, and the method then returns null.
        val templateToShow = when (constraintEvaluationHelper.evaluateConstraintsWithFallbackStrategy(
                scope,
                placement.template,
                placement.fallbackTemplate,
                placement.constraint,
                FallbackStrategy.from(placement.fallbackStrategy)
            )) {
            TemplateSupportType.PRIMARY -> placement.template
            TemplateSupportType.FALLBACK -> placement.fallbackTemplate
            else -> null
        }
        // Stays null when templateToShow is null or when the block passed to
        // executeHandingException does not complete the assignment.
        var toReturn: DropPlacement? = null
        if (templateToShow != null) {
            ZencastUtils.executeHandingException(analyticsContract) {
                toReturn = DropPlacement(
                    placement.generatePlacementId(zenMessage.messageId),
                    zenMessage.messageId,
                    placement.scope,
                    gson.toJson(templateToShow),
                    deferredUpto,
                    expiresAt,
                    seen = isSeen
                )
            }
        }
        return toReturn
    }

    private fun checkShouldOverride(messageId: String, placement: Placement): Boolean {
        // Any strategy other than UNREAD, including a missing one, lets the new placement replace
        // the stored one.
        if (placement.properties?.overrideStrategy != OverrideStrategyType.UNREAD.name) {
            return true
        }
        // A missing seen status counts as unseen, so a first-time message passes, while a row
        // already marked seen blocks the override.
        val seenStatus = dropPlacementDao.getSeenStatus(messageId) ?: false
        return !seenStatus
    }

    private suspend fun shouldIgnore(dataSourceType: ZencastDataSource): Boolean {
        return when (dataSourceType) {
            ZencastDataSource.BULLHORN_RESTORE -> true
            ZencastDataSource.BULLHORN_SYNC -> {
                // Until this flag is set, sync batches return before any DAO access.
                !crmConfig.getIsFirstBullhornSyncComplete()
            }
            else -> false
        }
    }
}
