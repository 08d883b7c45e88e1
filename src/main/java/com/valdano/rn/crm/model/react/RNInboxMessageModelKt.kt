/*
 * Maps a CRM inbox message into the React Native inbox model, choosing a display time and
 * flattening meta fields into RNMessageMetadata.
 */
@file:JvmName("RNInboxMessageModelKt")

package com.valdano.rn.crm.model.react

import com.valdano.crm.contract.model.CrmMessageModel

/**
 * showAt falls back to sentAt, so a message with showAt null and sentAt 1700 is exposed with
 * showAt 1700.
 */
fun CrmMessageModel.InboxMessageModel.toRNModel(): RNInboxMessageModel {
    // deletable is null whenever properties is missing.
    return RNInboxMessageModel(
        id = this.id,
        messageId = this.messageId,
        campaignId = this.campaignId,
        groupingKey = this.groupingKey,
        showAt = this.showAt ?: this.sentAt,
        template = this.jsonTemplateModel.template,
        customParams = this.meta.customParams,
        seen = this.seen,
        metadata = RNMessageMetadata(
            placementScope = this.placementScope.name,
            communicationIntent = this.meta.communicationIntentType,
            deliveryChannel = this.meta.deliveryChannel,
            deletable = this.properties?.deletable
        )
    )
}
