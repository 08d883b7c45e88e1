/*
 * Holds one message record: row and message keys, topic, operation type and optional parsed
 * operation, timestamps and raw data.
 */
package com.valdano.bullhorn.api.datasource.database.entities

import androidx.annotation.NonNull

import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation

data class MessageEntity @JvmOverloads constructor(
    @NonNull val rowKey : String,
    @NonNull val messageId : String,
    val topicId : String,
    val messageOperationType: String,
    val messageOperationData: MessageOperation?,
    val createdTimeStamp : Long?,
    val updateTimeStamp: Long?,
    val data : String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; it
     * starts at 0.
     */
    var id: Long = 0
}
