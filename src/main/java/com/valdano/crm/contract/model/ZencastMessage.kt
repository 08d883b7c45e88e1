/*
 * Models one message envelope as Gson reads it: identifiers, optional source and destination, the
 * required data and properties blocks, raw custom parameters, timing values and an update flag.
 */
package com.valdano.crm.contract.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * messageId, messageData, messageProperties, sentAt, expiresAt and updateGroup are non-null with
 * no defaults, and groupingKey has no default, so direct construction must supply all of them.
 */
data class ZencastMessage(
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("groupingKey")
    val groupingKey: String?,
    @SerializedName("source")
    val source: MessageSource? = null,
    @SerializedName("destination")
    val destination: MessageDestination? = null,
    @SerializedName("data")
    val messageData: MessageData,
    @SerializedName("properties")
    val messageProperties: MessageProperties,
    @SerializedName("customParams")
    val customParams: JsonObject? = null,
    @SerializedName("sentAt")
    val sentAt: Long,
    @SerializedName("expiresAt")
    val expiresAt: Long,
    @SerializedName("authorisedFor")
    val authorisedFor: String? = null,
    @SerializedName("updateGroup")
    val updateGroup: Boolean
) : ZencastModel(2)
