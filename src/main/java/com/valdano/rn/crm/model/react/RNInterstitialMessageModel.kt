package com.valdano.rn.crm.model.react

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * Unlike the in-app and inbox models, this one carries a non-null category.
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
