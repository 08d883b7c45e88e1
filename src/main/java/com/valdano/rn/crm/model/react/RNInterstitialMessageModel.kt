/*
 * Defines the interstitial message shape for React Native and its mapper from the CRM interstitial
 * model. The mapper copies identifiers and category, picks a display time and builds
 * RNMessageMetadata the same way as the inbox and in-app mappers.
 */
package com.valdano.rn.crm.model.react

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.valdano.crm.contract.model.CrmMessageModel

/**
 * showAt is non-null here because the mapper always supplies a fallback.
 */
@Keep
data class RNInterstitialMessageModel(
    val messageId: String,
    val campaignId: String?,
    val groupingKey: String?,
    val category: String,
    val showAt: Long,
    val template: JsonObject,
    val customParams: String?,
    val metadata: RNMessageMetadata,
)

/**
 * showAt uses sentAt when the source showAt is null, and deletable stays null without properties.
 */
fun CrmMessageModel.InterstitialMessageModel.toRNModel() = RNInterstitialMessageModel(
    messageId = messageId,
    campaignId = campaignId,
    groupingKey = groupingKey,
    category = category,
    showAt = showAt ?: sentAt,
    template = jsonTemplateModel.template,
    customParams = meta.customParams,
    metadata = RNMessageMetadata(
        placementScope = placementScope.name,
        communicationIntent = meta.communicationIntentType,
        deliveryChannel = meta.deliveryChannel,
        deletable = properties?.deletable
    )
)
