/*
 * Placeholder operation that carries only a client operation id. Its type is the UNKNOWN value and
 * every message-related accessor returns null.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageOperationType
import com.squareup.moshi.JsonClass

/**
 * The date is not a constructor parameter. Each construction takes System.currentTimeMillis(), so
 * two instances built from the same id get different dates.
 */
@JsonClass(generateAdapter = true)
class UnknownMessageOperation(
        clientOperationId: String
): MessageOperation(
        type = MessageOperationType.UNKNOWN.value,
        clientOperationId = clientOperationId,
        date = System.currentTimeMillis()
) {
    override val serverMessageId: String?
        get() = null
    override val payload: String?
        get() = null
    override val messageData: Message?
        get() = null
    override val messageCreatedTimeStamp: Long?
        get() = null
    override val messageUpdateTimeStamp: Long?
        get() = null
    override val topicIdOfOperation: String?
        get() = null
}
