/*
 * Holds one topic record: storage location, metadata, timestamps, pointers, flags, subscription
 * status and last sync time. The pointers, subscription status and sync time are var, so they can
 * change in place.
 */
package com.valdano.bullhorn.api.datasource.database.entities

import androidx.annotation.NonNull

data class TopicEntity(
    @NonNull val topicId: String,
    val subSystemType: String,
    val messageStorageType: String?,
    val messageStorageAddress: String?,
    val topicMetadata: String?,
    val createdTimeStamp: Long,
    val updateTimeStamp: Long,
    var oldestPointer: String?,
    var latestPointer: String?,
    val topicFlags: Set<String>?,
    var topicSubscriptionStatus: String?,
    var lastMessageSyncTime: Long,
    val isRestoreSyncCompleted: Byte = 0,
    val messageExpiry: Long?,
    val singleUse: Boolean?,
    val data: String? = null
)
