/*
 * Turns the inbox placement of each incoming message into an InboxPlacement row and writes the
 * whole batch through the DAO. handleZencastPlacement walks the messages and asks
 * checkShouldOverride whether an existing seen state blocks the write. It then calls
 * getInboxPlacementData, which picks a template through the constraint helper and builds the row.
 * Message IDs and rows are collected side by side and passed to updatePlacements in one call at
 * the end.
 */
package com.valdano.crm.core.placement.inbox

import android.content.Context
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
import com.valdano.crm.core.generatePlacementId
import com.valdano.crm.core.placement.BasePlacementHandler
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.entity.InboxPlacement

internal class InboxPlacementHandler(
    private val context: Context,
    private val gson: Gson,
    private val placementDao: MessagePlacementDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val analyticsContract: AnalyticsManagerContract
) : BasePlacementHandler() {

    override suspend fun handleZencastPlacement(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ) {
        val inboxDbList = arrayListOf<InboxPlacement>()
        // Collects IDs separately from rows, so it can hold IDs that have no matching entry in
        // inboxDbList.
        val messageIdList = arrayListOf<String>()
        zencastMessageList.forEach { message ->
            val inboxPlacement =
                message.messageData.placements?.find { it.scope == PlacementScope.INBOX.name }
            if (inboxPlacement == null) {
                // A message without an inbox placement still has its ID listed, even though no row
                // is built for it.
                messageIdList.add(message.messageId)
                return@forEach
            }
            if (!checkShouldOverride(message.messageId, inboxPlacement)) {
                ZencastUtils.sendNotifFailureEvent(
                    analyticsContract, PlacementScope.INBOX, "override_failed", message
                )
                // A rejected override leaves the message ID out of messageIdList as well as
                // leaving its row out.
                return@forEach
            }
            // The row is marked seen only when the batch comes from BULLHORN_RESTORE.
            val inboxDb = getInboxPlacementData(
                inboxPlacement, message, dataSourceType == ZencastDataSource.BULLHORN_RESTORE
            )
            // A null result means the constraints failed, the chosen template was null or
            // construction did not complete; the ID is then skipped.
            if (inboxDb != null) {
                inboxDbList.add(inboxDb)
                messageIdList.add(message.messageId)
            }
        }
        // Runs once per batch, even when both lists are empty.
        placementDao.updatePlacements(messageIdList, inboxDbList)
    }

    private suspend fun getInboxPlacementData(
        placement: Placement, zenMessage: ZencastMessage, isSeen: Boolean
    ): InboxPlacement? {
        val expiresAt = ZencastUtils.getExpiresAtForPlacement(placement.expiresAt, zenMessage.expiresAt)
        val displayAt = getDeferredTimestamp(placement.deferment, expiresAt, zenMessage.sentAt)
        val placementScope = PlacementScope.valueOf(placement.scope)
        val fallbackStrategy = FallbackStrategy.from(placement.fallbackStrategy)
        val templateSupportType = constraintEvaluationHelper.evaluateConstraintsWithFallbackStrategy(
            placementScope, placement.template, placement.fallbackTemplate,
            placement.constraint, fallbackStrategy
        )
        // Only PRIMARY or FALLBACK yields a template, and only the other outcomes send the
        // constraints_failed event. A selected template that is itself null also returns null, but
        // silently.
        val finalTemplate = when (templateSupportType) {
            TemplateSupportType.PRIMARY -> placement.template
            TemplateSupportType.FALLBACK -> placement.fallbackTemplate
            else -> {
                ZencastUtils.sendNotifFailureEvent(
                    analyticsContract, PlacementScope.INBOX, "constraints_failed", zenMessage
                )
                null
            }
        } ?: return null
        var dbPlacement: InboxPlacement? = null
        // If the wrapped block does not complete, dbPlacement stays null and the method returns
        // null.
        ZencastUtils.executeHandingException(analyticsContract) {
            dbPlacement = InboxPlacement(
                placementId = placement.generatePlacementId(zenMessage.messageId),
                messageId = zenMessage.messageId,
                scope = placement.scope,
                template = gson.toJson(finalTemplate),
                constraint = if (templateSupportType != TemplateSupportType.PRIMARY) {
                    // The constraint and fallback template are stored only for FALLBACK, because
                    // PRIMARY is the only other outcome that reaches this point.
                    gson.toJson(placement.constraint)
                } else null,
                fallbackTemplate = if (templateSupportType != TemplateSupportType.PRIMARY) {
                    gson.toJson(placement.fallbackTemplate)
                } else null,
                templateSupportType = templateSupportType!!.value,
                fallbackStrategy = placement.fallbackStrategy,
                clickNav = null,
                deferredTill = displayAt,
                retryTill = expiresAt,
                seen = isSeen
            )
        }
        return dbPlacement
    }

    private fun checkShouldOverride(messageId: String, placement: Placement): Boolean {
        // with the UNREAD override strategy, messages already seen in the DB are not overridden
        val override = placement.properties?.overrideStrategy
        // With UNREAD and a stored seen status of true, the result is false, so no override
        // happens. A status of false or null gives true. Any other strategy gives true without a
        // DAO lookup, because of short-circuiting.
        return override != OverrideStrategyType.UNREAD.name || (placementDao.getSeenStatus(messageId) != true)
    }
}
