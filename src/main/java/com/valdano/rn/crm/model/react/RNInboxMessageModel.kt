/*
 * Inbox message shape for the React Native side: a numeric id, a display timestamp, a seen flag
 * and shared metadata.
 */
package com.valdano.rn.crm.model.react

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class RNInboxMessageModel(
    val id: Long,
    val messageId: String,
    val campaignId: String?,
    val groupingKey: String?,
    val showAt: Long,
    val template: JsonObject,
    val seen : Boolean,
    val customParams: String?,
    val metadata: RNMessageMetadata,
)
