package com.valdano.rn.crm.model.react

import com.valdano.crm.contract.model.CrmMessageModel

/**
 * showAt takes precedence as the reported time; sentAt is used only when showAt is null.
 */
fun CrmMessageModel.InterstitialMessageModel.toRNModel() = RNInterstitialMessageModel(
    messageId = messageId,
    campaignId = campaignId,
    groupingId = groupingKey,
    category = category,
    sentAt = showAt ?: sentAt,
    jsonTemplateModel = jsonTemplateModel.template,
    customParams = meta.customParams,
    properties = RNMessageMetadata(
        placementScope = placementScope.name,
        communicationIntent = meta.communicationIntentType,
        deliveryChannel = meta.deliveryChannel,
        deletable = properties?.deletable
    )
)
