/*
 * Describes the operations for one topic together with its sync pointer, topic id and subsystem
 * type, mapped to identical JSON names for Gson and Moshi. Only operations is nullable, so JSON
 * may omit that key or send null.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.SyncPointer
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this class to TopicOperationsJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TopicOperations(
    @Json(name = "operations")
    @SerializedName("operations")
    val operations: List<MessageOperation>?,
    @Json(name = "pointer")
    @SerializedName("pointer")
    val pointer: SyncPointer,
    @Json(name = "topicId")
    @SerializedName("topicId")
    val topicId: String,
    @Json(name = "subsystemType")
    @SerializedName("subsystemType")
    val subsystemType: String
)
