/*
 * Room entity storing the latest and oldest sync pointers for each topic id, where either pointer
 * may be null.
 */
package com.valdano.appandroid.bullhorn.consumer.database.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "control_topic_sync_entity")
class ControlTopicSyncEntity constructor(@PrimaryKey @NonNull @ColumnInfo(name = "topic_id") val topicId: String,
                                         @ColumnInfo(name = "latest_sync_pointer") val latestSyncPointer: String?,
                                         @ColumnInfo(name = "oldest_sync_pointer") val oldestSyncPointer: String?)
