/*
 * Abstract base for message operations: it holds the operation type, the client operation id and a
 * timestamp. Subclasses expose the server id, payload, message, timestamps and topic id through
 * nullable accessors.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.squareup.moshi.Json

abstract class MessageOperation(
        @Json(name = "operation")
        @field:SerializedName("operation")
        var type: String,
        @Json(name = "clientOperationId")
        @field:SerializedName("clientOperationId")
        var clientOperationId: String,
        @Json(name = "date")
        @field:SerializedName("date")
        open val date: Long
) {

    /**
     * Each subclass decides how these are derived; any of them may be null.
     */
    abstract val serverMessageId: String?
    abstract val payload: String?
    abstract val messageData: Message?
    abstract val messageCreatedTimeStamp: Long?
    abstract val messageUpdateTimeStamp: Long?
    abstract val topicIdOfOperation: String?
}
