/*
 * Describes an upload result. subsystem, messageState and subsystemCallbackAttempt must be
 * present, while acceptedMessages and rejectedMessages may be null or absent. rejectedMessages
 * maps string keys to string values, and subsystemCallbackAttempt can still be changed after
 * parsing.
 */
package com.valdano.bullhorn.api.messageCourier.dispatcher

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UploadMessageResponse(
    @Json(name = "subsystem") @SerializedName("subsystem") val subsystem: String,
    @Json(name = "messageState") @SerializedName("messageState") val messageState: String,
    @Json(name = "acceptedMessages") @SerializedName("acceptedMessages") val acceptedMessages: List<String>?,
    @Json(name = "rejectedMessages") @SerializedName("rejectedMessages") val rejectedMessages: Map<String, String>?,
    @Json(name = "subsystemCallbackAttempt") @SerializedName("subsystemCallbackAttempt") var subsystemCallbackAttempt: Int
)
