/*
 * Converts incoming message models to the current ZencastMessage shape and narrows a message to a
 * single placement scope. transformZencastModel is the entry point. It upgrades version-1 messages
 * through transformFromV1ToLatest, which maps each placement and passes its template through
 * getTemplateFromTemplateV1, and it returns current messages unchanged. filterScopedPlacements
 * works on an already current message and builds a new message whose placements match the scope,
 * copying every other field across.
 */
package com.valdano.crm.contract.model.transformer

import com.valdano.crm.contract.model.MessageData
import com.valdano.crm.contract.model.Placement
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.ZencastModel
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.contract.model.v1.ZencastMessageV1

class ZencastModelTransformer {
    companion object {
        /**
         * Returns null for any model that is neither a version-1 nor a current message, so callers
         * must handle the null case.
         */
        fun transformZencastModel(model: ZencastModel): ZencastMessage? = when {
            model is ZencastMessageV1 -> transformFromV1ToLatest(model)
            model is ZencastMessage -> model
            else -> null
        }

        fun filterScopedPlacements(scope : PlacementScope, message: ZencastMessage) : ZencastMessage {
            return ZencastMessage(
                messageId = message.messageId,
                groupingKey = message.groupingKey,
                source = message.source,
                destination = message.destination,
                messageData = MessageData(
                    placements = message.messageData.placements?.filter {
                        // Compares each placement's scope string with the scope's name. A null
                        // placement list stays null, and a list with no matches becomes empty; for
                        // example, scopes A, B, A filtered by A keep two entries.
                        it.scope == scope.name
                    },
                    messageConstraint = message.messageData.messageConstraint,
                    campaignId = message.messageData.campaignId,
                    utmSource = message.messageData.utmSource,
                    utmMedium = message.messageData.utmMedium,
                    utmCampaign = message.messageData.utmCampaign,
                    syncSections = message.messageData.syncSections,
                    communicationIntentType = message.messageData.communicationIntentType,
                ),
                messageProperties = message.messageProperties,
                customParams = message.customParams,
                sentAt = message.sentAt,
                expiresAt = message.expiresAt,
                updateGroup = message.updateGroup,
                authorisedFor = message.authorisedFor
            )
        }

        /**
         * Version 1 carries no intent type or update grouping, so communicationIntentType becomes
         * null and updateGroup false; customParams is also set to null.
         */
        private fun transformFromV1ToLatest(zencastV1: ZencastMessageV1): ZencastMessage {
            return ZencastMessage(
                messageId = zencastV1.messageId,
                groupingKey = zencastV1.groupingKey,
                source = zencastV1.source,
                destination = zencastV1.destination,
                messageData = MessageData(
                    placements = zencastV1.messageData.placements?.map {
                        // Each version-1 placement takes the message-level expiresAt because it
                        // has no expiry of its own, and its nav object is not carried over.
                        Placement(
                            scope = it.scope,
                            template = getTemplateFromTemplateV1(it.template),
                            deferment = it.deferment,
                            expiresAt = zencastV1.expiresAt,
                        )
                    },
                    campaignId = zencastV1.messageData.campaignId,
                    utmSource = zencastV1.messageData.utmSource,
                    utmMedium = zencastV1.messageData.utmMedium,
                    utmCampaign = zencastV1.messageData.utmCampaign,
                    syncSections = zencastV1.messageData.syncSections,
                    communicationIntentType = null,
                ),
                messageProperties = zencastV1.messageProperties,
                customParams = null,
                sentAt = zencastV1.sentAt,
                expiresAt = zencastV1.expiresAt,
                updateGroup = false
            )
        }

        /**
         * Returns the same template instance, so the upgraded placement shares it with the
         * version-1 placement.
         */
        private fun getTemplateFromTemplateV1(template: JsonTemplateModel): JsonTemplateModel {
            return template
        }
    }

}
