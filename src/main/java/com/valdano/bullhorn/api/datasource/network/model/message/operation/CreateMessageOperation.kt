/*
 * Describes a create operation that carries a whole message. It passes CREATE's text to the parent
 * as its type, and each overridden accessor reads the matching field from that message.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageOperationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateMessageOperation(
    date: Long,
    clientOperationId: String,
    @Json(name = "message")
    @SerializedName("message")
    val message: Message?
) : MessageOperation(
    MessageOperationType.CREATE.value,
    clientOperationId,
    date
) {
    /**
     * When message is null, this accessor and the other message-derived accessors return null
     * rather than failing.
     */
    override val topicIdOfOperation: String?
        get() = message?.topicId

    override val serverMessageId: String?
        get() = message?.serverId

    override val payload: String?
        get() = message?.payload

    /**
     * Returns the same object held in message, not a copy.
     */
    override val messageData: Message?
        get() = message

    override val messageCreatedTimeStamp: Long?
        get() = message?.created

    override val messageUpdateTimeStamp: Long?
        get() = message?.updated
}
