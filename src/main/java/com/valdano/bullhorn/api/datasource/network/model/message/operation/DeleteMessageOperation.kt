/*
 * Describes a delete operation identified only by server and topic ids. It passes DELETE's text to
 * the parent as its type, and its accessors for message data, payload and timestamps always return
 * null.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageOperationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteMessageOperation(
    date: Long,
    clientOperationId: String,
    @Json(name = "serverId")
    @SerializedName("serverId")
    val serverId: String?,
    @Json(name = "topicId")
    @SerializedName("topicId")
    val topicId: String?) : MessageOperation(MessageOperationType.DELETE.value, clientOperationId, date) {

    /**
     * Both ids are nullable, so these accessors can return null even for a delete.
     */
    override val topicIdOfOperation: String?
        get() = topicId

    override val serverMessageId: String?
        get() = serverId

    /**
     * No message body is kept for deletes, so callers always receive null here.
     */
    override val messageData: Message?
        get() = null

    override val payload: String?
        get() = null

    override val messageCreatedTimeStamp: Long?
        get() = null

    override val messageUpdateTimeStamp: Long?
        get() = null
}
