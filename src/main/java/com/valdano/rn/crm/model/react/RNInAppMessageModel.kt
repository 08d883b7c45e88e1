/*
 * Immutable in-app message shape for the React Native side, with an opaque JSON template and
 * shared metadata.
 */
package com.valdano.rn.crm.model.react

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class RNInAppMessageModel(
    val messageId: String,
    val campaignId: String?,
    val groupingKey: String?,
    val tags: List<String>,
    val template: JsonObject,
    val customParams: String?,
    val metadata: RNMessageMetadata,
)
