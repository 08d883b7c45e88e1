/*
 * Room DAO for the message table that also writes topic sync state, so a fetched batch of messages
 * and its topic pointers are committed together. updateMessageAndTopicData is the write path. It
 * stores data-store rows, replacing any with the same key, then inserts messages, skipping
 * duplicates, then updates each listed topic. Deletes can target given topics, the whole table, or
 * a subsystem within an inclusive rowId window. For the subsystem case, MessageTopicViewDao
 * supplies the topic ids inside the same transaction.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.valdano.appandroid.bullhorn.datasource.database.entities.MessageDataStoreEntity
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicUpdateForMessage
import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType

@Dao
abstract class MessageDao : BaseDao<MessageEntity>() {

    /**
     * Overwrites all four sync columns of one topic, writing null pointers as NULL. A topicId with
     * no row updates nothing.
     */
    @Query("""
        Update topic
        set lastSyncTime = :lastSyncTime,
            oldestPointer = :oldestPointer,
            latestPointer = :latestPointer,
            isRestoreSyncCompleted = :isRestoreSyncCompleted
        where topicId = :topicId
    """)
    abstract fun updateTopicDataForLatestPointer(topicId: String,
                                                 oldestPointer: String?,
                                                 latestPointer: String?,
                                                 lastSyncTime: Long,
                                                 isRestoreSyncCompleted: Byte)

    /**
     * REPLACE deletes any existing row with the same primary key before inserting the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMessageStoreData(messageDataStoreEntities: ArrayList<MessageDataStoreEntity>)


    /**
     * Open so Room can wrap it in a transaction: if any step throws, every insert and topic update
     * in the call is rolled back. Empty insert lists are skipped, and an empty topic list updates
     * nothing.
     */
    @Transaction
    open fun updateMessageAndTopicData(
        messageEntities: ArrayList<MessageEntity>,
        topicUpdateForMessageList: ArrayList<TopicUpdateForMessage>,
        messageDataStoreEntities: ArrayList<MessageDataStoreEntity>
    ) {
        if (messageDataStoreEntities.isNotEmpty()) {
            insertMessageStoreData(messageDataStoreEntities)
        }
        if (messageEntities.isNotEmpty()) {
            insertAll(messageEntities)
        }
        updateTopicData(topicUpdateForMessageList)
    }

    /**
     * Issues one UPDATE per element. When the list holds the same topicId twice, the later
     * element's values remain.
     */
    private fun updateTopicData(topicUpdateForMessageList : ArrayList<TopicUpdateForMessage>) {
        topicUpdateForMessageList.forEach {
            updateTopicDataForLatestPointer(
                topicId = it.topicId,
                oldestPointer = it.oldestPointer,
                latestPointer = it.latestPointer,
                lastSyncTime = it.lastSyncTime,
                isRestoreSyncCompleted = it.isRestoreSyncCompleted
            )
        }
    }

    /**
     * Builds the IN list from escaped literals. For example, ["t1", null, "t2"] deletes messages
     * whose topicId_M is 't1' or 't2'.
     */
    fun deleteMessageForTopic(topicIds: List<String?>) {
        val rawQuery = "Delete from message WHERE topicId_M in (${joinToStringRawQuery(topicIds)})"
        executeRawQuery(SimpleSQLiteQuery(rawQuery))
    }

    /**
     * Returns the number of message rows removed. Topic rows are untouched.
     */
    @Query("Delete from message")
    abstract fun deleteAll(): Int

    /**
     * Topic ids are read through the view before any delete, within the same transaction. With
     * startRowId 10 and endRowId 20, each matching topic loses its messages whose rowId is 10 to
     * 20 inclusive.
     */
    @Transaction
    open fun deleteForSubsystem(messageTopicViewDao: MessageTopicViewDao,
                                subsystemType: SubsystemType,
                                startRowId : Long, endRowId : Long) {
        val topicIds = messageTopicViewDao.getTopicIds(subsystemType = subsystemType.value, startRowId = startRowId, endRowId = endRowId)
        topicIds.forEach {
            deleteForTopic(it, startRowId, endRowId)
        }
    }

    /**
     * Removes only rows of the given topic whose rowId lies inside the inclusive window, and
     * returns how many were deleted.
     */
    @Query("""
        Delete from message
        WHERE topicId_M = :topicId AND rowId in (SELECT rowId FROM message WHERE topicId_M = :topicId
        AND (:startRowId IS NULL OR :startRowId <=rowId) AND (:endRowId IS NULL OR :endRowId >= rowId))
    """)
    abstract fun deleteForTopic(topicId: String, startRowId : Long, endRowId : Long): Int
}
