/*
 * Pairs a MessageEntity with its topic's sync details; being a data class, its equality, hashing
 * and toString still cover the private fields, though outside code can read only message.
 */
package com.valdano.bullhorn.api.datasource.database.views

import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity

data class MessageTopicView(
    val message: MessageEntity,
    private var topicId: String,
    private var subSystemType: String,
    private var messageStorageType: String,
    private var lastMessageSyncTime: Long,
    private var oldestPointer: String,
    private var latestPointer: String,
    private var updateTimeStamp: Long,
    private var isRestoreSyncCompleted: Byte
)
