/*
 * Models a version-1 message for Gson, mapping the JSON keys data and properties to messageData
 * and messageProperties. It passes 1 to ZencastModel, and ZencastModelTransformer recognises it by
 * type and converts it to the current ZencastMessage.
 */
package com.valdano.crm.contract.model.v1

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.MessageDestination
import com.valdano.crm.contract.model.MessageProperties
import com.valdano.crm.contract.model.MessageSource
import com.valdano.crm.contract.model.ZencastModel

/**
 * The upgrade copies expiresAt onto each placement as well as onto the message.
 */
data class ZencastMessageV1(
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("groupingKey")
    val groupingKey: String?,
    @SerializedName("source")
    val source: MessageSource,
    @SerializedName("destination")
    val destination: MessageDestination,
    @SerializedName("data")
    val messageData: MessageData,
    @SerializedName("properties")
    val messageProperties: MessageProperties,
    @SerializedName("customParams")
    val customParams: JsonObject?,
    @SerializedName("sentAt")
    val sentAt: Long,
    @SerializedName("expiresAt")
    val expiresAt: Long
) : ZencastModel(1)
