/*
 * Records a sync state and the newest and oldest message pointers for each topic as a Room entity
 * whose properties can be read anywhere but set only inside the class.
 */
package com.valdano.crm.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.valdano.crm.contract.model.TopicState

@Entity(tableName = "crm_topic_pointers")
class TopicSyncPointer {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    @ColumnInfo(name = "topic_id")
    @PrimaryKey
    lateinit var topicId : String
        private set

    @ColumnInfo(name = "sync_state")
    var syncState : TopicState ?=null
        private set

    @ColumnInfo(name = "newest_message_pointer")
    var newestMessagePointer : String?=null
        private set

    @ColumnInfo(name = "oldest_message_pointer")
    var oldestMessagePointer : String?=null
        private set

}
