/*
 * Carries one batch of message operations together with its dedup key, subsystem, sender and two
 * epoch-style timestamps, mapped to identical JSON names for both Gson and Moshi. All six
 * properties are non-null, so Moshi rejects any payload that omits a key or sends it as null.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi resolves this class to PublishedOperationsJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class PublishedOperations(
    @Json(name = "dedupKey")
    @SerializedName("dedupKey")
    val dedupKey: String,
    @Json(name = "subsystem")
    @SerializedName("subsystem")
    val subsystem: String,
    @Json(name = "sender")
    @SerializedName("sender")
    val sender: SubsystemSpecificId,
    @Json(name = "operations")
    @SerializedName("operations")
    val operations: List<MessageOperation>,
    @Json(name = "sentDate")
    @SerializedName("sentDate")
    val sentDate: Long,
    @Json(name = "updatedDate")
    @SerializedName("updatedDate")
    val updatedDate: Long
)
