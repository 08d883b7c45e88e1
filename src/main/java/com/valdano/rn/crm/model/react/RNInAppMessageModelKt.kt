/*
 * Maps a CRM in-app message into the React Native in-app model, flattening meta, scope and
 * properties into RNMessageMetadata.
 */
@file:JvmName("RNInAppMessageModelKt")

package com.valdano.rn.crm.model.react

import com.valdano.crm.contract.model.CrmMessageModel

/**
 * A null tags list becomes an empty list, so consumers never see null tags.
 */
fun CrmMessageModel.InappMessageModel.toRNModel(): RNInAppMessageModel {
    // deletable stays null when properties is absent, and placementScope is passed as its name
    // string.
    return RNInAppMessageModel(
        messageId = this.messageId,
        campaignId = this.campaignId,
        groupingKey = this.groupingKey,
        tags = this.tags.orEmpty(),
        template = this.jsonTemplateModel.template,
        customParams = this.meta.customParams,
        metadata = RNMessageMetadata(
            placementScope = this.placementScope.name,
            communicationIntent = this.meta.communicationIntentType,
            deliveryChannel = this.meta.deliveryChannel,
            deletable = this.properties?.deletable
        )
    )
}
