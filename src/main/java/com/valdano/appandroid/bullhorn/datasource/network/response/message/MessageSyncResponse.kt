/*
 * Gson maps this message sync payload: per-topic operations, a two-level string map of publication
 * status, and a syncDate. Gson fills fields reflectively, so a missing syncDate reads as 0.
 */
package com.valdano.appandroid.bullhorn.datasource.network.response.message

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.message.TopicOperations

internal class MessageSyncResponse(
    @SerializedName("operations")
    val operations: List<TopicOperations>?,
    @SerializedName("operationPublicationStatus")
    val operationPublicationStatus: Map<String, Map<String,String>>?,
    @SerializedName("syncDate")
    val syncDate: Long,
)
