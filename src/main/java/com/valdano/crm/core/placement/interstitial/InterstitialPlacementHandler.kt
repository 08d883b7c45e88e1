/*
 * Turns incoming Zencast messages into stored interstitial placements. handleZencastPlacement
 * first drops whole batches from ignored data sources. For each message it then takes the first
 * INTERSTITIAL placement, applies the unread override rule and builds a row through
 * getInterstitialPlacementData, where constraint evaluation picks the primary or fallback
 * template. Rows are upserted one at a time. Messages without an interstitial placement are
 * gathered and deleted in one call after the loop. Override and constraint failures are sent as
 * analytics failure events.
 */
package com.valdano.crm.core.placement.interstitial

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
import com.valdano.crm.core.generatePlacementId
import com.valdano.crm.core.placement.BasePlacementHandler
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.entity.InterstitialPlacement
import com.valdano.crm.db.model.InterstitialState

internal class InterstitialPlacementHandler(
    configProvider: CRMConfigProvider,
    private val gson: Gson,
    private val placementDao: InterstitialPlacementDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val crmAnalyticsContract: AnalyticsManagerContract,
    private val interstitialPlacementViewDao: InterstitialPlacementViewDao
) : BasePlacementHandler() {

    /**
     * Read once at construction; shouldIgnore asks it whether the first Bullhorn sync has
     * finished.
     */
    private val crmConfig = configProvider.cRMConfig

    override suspend fun handleZencastPlacement(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ) {
        if (shouldIgnore(dataSourceType)) return
        // A message that now carries no interstitial placement has any stored row for it removed
        // after the loop, so the table follows the latest message content.
        val listOfMessageIdsToBeRemoved = mutableListOf<String>()
        for (zenMessage in zencastMessageList) {
            // Only the first matching placement counts, and a null placements list is treated like
            // having no interstitial placement.
            val placement: Placement? = zenMessage.messageData.placements?.firstOrNull {
                it.scope == PlacementScope.INTERSTITIAL.name
            }
            when {
                placement == null -> {
                    listOfMessageIdsToBeRemoved.add(zenMessage.messageId)
                    continue
                }

                // The override check runs before the category check, so a message with a null
                // category that fails the override still reports "override_failed".
                !checkShouldOverride(zenMessage.messageId, placement) -> {
                    ZencastUtils.sendNotifFailureEvent(
                        crmAnalyticsContract,
                        PlacementScope.INTERSTITIAL,
                        "override_failed",
                        zenMessage
                    )
                    continue
                }

                // A null category is skipped without storing or removing anything; the later
                // category!! relies on this guard.
                placement.category == null -> continue
            }

            // The existing seen flag is carried into the new row so the replacing upsert does not
            // reset it; with no stored row it defaults to false.
            val messageSeenStatus = placementDao.getSeenStatus(zenMessage.messageId) ?: false
            getInterstitialPlacementData(placement, zenMessage, messageSeenStatus)?.let {
                placementDao.upsertReplacing(it)
            }
        }
        // Runs even when the list is empty.
        placementDao.removePlacementsByMessageIdList(
            msgList = listOfMessageIdsToBeRemoved
        )
    }

    /**
     * Returns false only when the strategy is UNREAD and the stored row is already seen. For
     * example, UNREAD with seen true gives false, UNREAD with no stored row gives true, and a
     * missing strategy gives true.
     */
    private fun checkShouldOverride(messageId: String, placement: Placement): Boolean {
        val properties = placement.properties
        return properties?.overrideStrategy != OverrideStrategyType.UNREAD.name ||
                placementDao.getSeenStatus(messageId) != true
    }

    private suspend fun getInterstitialPlacementData(
        placement: Placement,
        zenMessage: ZencastMessage,
        isSeen: Boolean
    ): InterstitialPlacement? {
        val expiresAt = ZencastUtils.getExpiresAtForPlacement(
            placement.expiresAt,
            zenMessage.expiresAt
        )

        val deferredTill =
            getDeferredTimestamp(placement.deferment, expiresAt, zenMessage.sentAt)

        // The scope here always equals INTERSTITIAL.name because of the filter in
        // handleZencastPlacement.
        val placementScope = PlacementScope.valueOf(placement.scope)
        val primaryTemplate = placement.template
        val fallbackTemplate = placement.fallbackTemplate
        val constraintsJson = placement.constraint
        val fallbackStrategy = FallbackStrategy.from(placement.fallbackStrategy)

        val selectedTemplateType =
            constraintEvaluationHelper.evaluateConstraintsWithFallbackStrategy(
                scope = placementScope,
                primaryTemplate = primaryTemplate,
                fallbackTemplate = fallbackTemplate,
                constraint = constraintsJson,
                fallbackStrategy = fallbackStrategy
            )

        // Any result other than PRIMARY or FALLBACK yields null, so no row is built and
        // "constraints_failed" is reported.
        val selectedTemplate =
            when (selectedTemplateType) {
                TemplateSupportType.PRIMARY -> placement.template
                TemplateSupportType.FALLBACK -> placement.fallbackTemplate
                else -> {
                    ZencastUtils.sendNotifFailureEvent(
                        crmAnalyticsContract,
                        PlacementScope.INTERSTITIAL,
                        "constraints_failed",
                        zenMessage
                    )
                    null
                }
            }


        Logger.debug("Zencast Message $zenMessage")
        Logger.debug("Zencast Message Placement $placement")

        return selectedTemplate?.let {
            var interstitialPlacement: InterstitialPlacement? = null
            ZencastUtils.executeHandingException(crmAnalyticsContract) {
                // Fallback template and constraint are stored only when the fallback was chosen.
                // Last-posted time and seen count are read from the existing row so an update
                // keeps them. maxLimit falls back to 1 when maxAttempts is missing or not
                // positive, so 0 gives 1 and 3 gives 3. If the block never assigns, the null
                // initial value is returned and nothing is upserted.
                interstitialPlacement = InterstitialPlacement(
                    placementId = placement.generatePlacementId(zenMessage.messageId),
                    messageId = zenMessage.messageId,
                    state = InterstitialState.RECEIVED,
                    scope = placement.scope,
                    template =
                    gson.toJson(selectedTemplate),
                    deferredTill = deferredTill,
                    retryTill = expiresAt,
                    seen = isSeen,
                    category = placement.category!!,
                    constraint = if (selectedTemplateType == TemplateSupportType.PRIMARY) null else gson.toJson(
                        placement.constraint
                    ),
                    fallbackTemplate = if (selectedTemplateType == TemplateSupportType.PRIMARY) null else gson.toJson(
                        placement.fallbackTemplate
                    ),
                    fallbackStrategy = placement.fallbackStrategy,
                    rateLimit = placement.restrictions?.let { gson.toJson(it) },
                    lastPostedTimestamp = placementDao.getLastSeenTimeStamp(zenMessage.messageId),
                    maxLimit = placement.restrictions?.maxAttempts?.takeIf { it > 0 } ?: 1,
                    seenCount = placementDao.getSeenCount(zenMessage.messageId) ?: 0
                )
            }
            Logger.debug("Zencast Interstitial Message $interstitialPlacement")
            interstitialPlacement
        }
    }

    /**
     * BULLHORN_RESTORE is always ignored, BULLHORN_SYNC is ignored until the first Bullhorn sync
     * completes, and every other source is processed.
     */
    private suspend fun shouldIgnore(zencastDataSourceType: ZencastDataSource): Boolean {
        return when (zencastDataSourceType) {
            ZencastDataSource.BULLHORN_RESTORE -> {
                true
            }

            // Bullhorn syncs are only processed once the first sync has completed
            ZencastDataSource.BULLHORN_SYNC -> {
                !crmConfig.getIsFirstBullhornSyncComplete()
            }

            else -> {
                false
            }
        }
    }

}
