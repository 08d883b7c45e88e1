/*
 * Models an update to a message. It fixes the base type to the UPDATE value and derives most base
 * accessors from the nested message.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageOperationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateMessageOperation(
        date: Long,
        clientOperationId: String,
        @Json(name = "serverId")
        @field:SerializedName("serverId")
        var serverId: String?,
        @Json(name = "message")
        @field:SerializedName("message")
        var message: Message?
) : MessageOperation(
        type = MessageOperationType.UPDATE.value,
        date = date,
        clientOperationId = clientOperationId
) {

    /**
     * serverMessageId comes from serverId, while payload, both timestamps and topicIdOfOperation
     * read through message. They are therefore all null whenever message is null, even if serverId
     * is set.
     */
    override val serverMessageId: String?
        get() = serverId
    override val payload: String?
        get() = message?.payload
    override val messageData: Message?
        get() = message
    override val messageCreatedTimeStamp: Long?
        get() = message?.created
    override val messageUpdateTimeStamp: Long?
        get() = message?.updated
    override val topicIdOfOperation: String?
        get() = message?.topicId
}
