/*
 * Carries a message in its network form, with the same JSON key on each property for both Gson and
 * Moshi, so either library maps the same shape; serverId is the only property that may be null.
 */
package com.valdano.bullhorn.api.datasource.network.model.message

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Message(
    @SerializedName("id")
    @Json(name = "id")
    val id: String,
    @SerializedName("serverId")
    @Json(name = "serverId")
    val serverId: String?,
    @SerializedName("topicId")
    @Json(name = "topicId")
    val topicId: String,
    @SerializedName("payload")
    @Json(name = "payload")
    val payload: String,
    @SerializedName("expiry")
    @Json(name = "expiry")
    var expiry: Long,
    @SerializedName("created")
    @Json(name = "created")
    val created: Long,
    @SerializedName("updated")
    @Json(name = "updated")
    val updated: Long,
)
