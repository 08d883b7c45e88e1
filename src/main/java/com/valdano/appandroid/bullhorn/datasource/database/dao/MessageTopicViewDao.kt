/*
 * Read-only Room queries over the message/topic views. They page messages for one topic or a whole
 * subsystem, list topic ids in a rowId window, and observe the newest rowId. Paging is
 * keyset-style: the caller passes the last rowId it saw and a page size, and gets the next rows
 * strictly beyond it. Oldest-first queries sort ascending and latest-first queries sort
 * descending. The per-topic oldest-first query reads messageTopicView, while every other query
 * reads messageTopicViewObservable.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.valdano.bullhorn.api.datasource.database.views.MessageTopicView

@Dao
abstract class MessageTopicViewDao {
    /**
     * Room maps selected columns to MessageTopicView fields by name, so all four paging select
     * lists must stay in step with that class.
     */
    @Query(
        "SELECT " +
                "messageId," +
                "topicId_M," +
                "messagePointer," +
                "messageMetaData," +
                "messageDataEntityStore," +
                "messageDataEntityMessageData," +
                "messageDataEntityMessageMetaData," +
                "topicId," +
                "topicPointer," +
                "lastSyncTime," +
                "latestPointer," +
                "oldestPointer," +
                "topicMetaData," +
                "isRestoreSyncCompleted," +
                "minimumMessagePointerToSynForResume," +
                "initialConnectSyncPageSize," +
                "subscribe," +
                "subscribeChannel," +
                "messageOrdinal," +
                "rowId" +
                " FROM messageTopicView WHERE topicId =:topicId " +
                "AND (:rowId IS NULL OR :rowId < rowId) Order by rowId ASC LIMIT :limit"
    )
    /**
     * Returns rows after rowId in ascending order. With rowId 40 and limit 3, it gives rows 41, 42
     * and 43 when present; pass 43 to fetch the next page. To start from the oldest row, pass a
     * value below every stored rowId.
     */
    abstract fun getMessageTopicViewOldestFirst(topicId: String, rowId: Long, limit: Int): List<MessageTopicView>

    /**
     * Latest-first counterpart of the query above: rows before rowId, newest first.
     */
    @Query(
        "SELECT " +
                "messageId," +
                "topicId_M," +
                "messagePointer," +
                "messageMetaData," +
                "messageDataEntityStore," +
                "messageDataEntityMessageData," +
                "messageDataEntityMessageMetaData," +
                "topicId," +
                "topicPointer," +
                "lastSyncTime," +
                "latestPointer," +
                "oldestPointer," +
                "topicMetaData," +
                "isRestoreSyncCompleted," +
                "minimumMessagePointerToSynForResume," +
                "initialConnectSyncPageSize," +
                "subscribe," +
                "subscribeChannel," +
                "messageOrdinal," +
                "rowId" +
                " FROM messageTopicViewObservable WHERE topicId =:topicId " +
                "AND (:rowId IS NULL OR :rowId > rowId) Order by rowId DESC LIMIT :limit"
    )
    /**
     * With rowId 40 and limit 3, it gives rows 39, 38 and 37 when present. To start from the
     * newest row, pass a value above the current maximum rowId.
     */
    abstract fun getMessageTopicViewLatestFirst(topicId: String, rowId: Long, limit: Int): List<MessageTopicView>

    /**
     * DISTINCT returns each topic once however many of its messages fall inside the inclusive
     * window. MessageDao.deleteForSubsystem consumes this list.
     */
    @Query("SELECT DISTINCT topicId_M FROM messageTopicViewObservable WHERE subsystemType=:subsystemType " +
            "AND (:startRowId IS NULL OR (:startRowId <=rowId)) AND (:endRowId IS NULL OR (:endRowId >= rowId))")
    abstract fun getTopicIds(subsystemType: String, startRowId : Long, endRowId : Long) : List<String>

    /**
     * LiveData re-emits when the underlying tables change. If no row matches, SQL max yields NULL,
     * so observers can receive a null value.
     */
    @Query("SELECT max(rowId) FROM messageTopicViewObservable WHERE subsystemType=:subsystemType AND topicId =:topicId")
    abstract fun getMaxRowId(subsystemType: String, topicId: String) : LiveData<Long>

    /**
     * Same ascending keyset paging as the per-topic query, but across every topic of one
     * subsystem, in a single rowId order.
     */
    @Query(
        "SELECT " +
                "messageId," +
                "topicId_M," +
                "messagePointer," +
                "messageMetaData," +
                "messageDataEntityStore," +
                "messageDataEntityMessageData," +
                "messageDataEntityMessageMetaData," +
                "topicId," +
                "topicPointer," +
                "lastSyncTime," +
                "latestPointer," +
                "oldestPointer," +
                "topicMetaData," +
                "isRestoreSyncCompleted," +
                "minimumMessagePointerToSynForResume," +
                "initialConnectSyncPageSize," +
                "subscribe," +
                "subscribeChannel," +
                "messageOrdinal," +
                "rowId" +
                " FROM messageTopicViewObservable WHERE subsystemType =:subsystemType " +
                "AND (:rowId IS NULL OR :rowId < rowId) Order by rowId ASC LIMIT :limit"
    )
    abstract fun getMessageTopicForSubsystemViewOldestFirst(subsystemType: String, rowId: Long, limit: Int): List<MessageTopicView>

    /**
     * Descending version for one subsystem: rows with rowId below the given value, newest first,
     * up to limit.
     */
    @Query(
        "SELECT " +
                "messageId," +
                "topicId_M," +
                "messagePointer," +
                "messageMetaData," +
                "messageDataEntityStore," +
                "messageDataEntityMessageData," +
                "messageDataEntityMessageMetaData," +
                "topicId," +
                "topicPointer," +
                "lastSyncTime," +
                "latestPointer," +
                "oldestPointer," +
                "topicMetaData," +
                "isRestoreSyncCompleted," +
                "minimumMessagePointerToSynForResume," +
                "initialConnectSyncPageSize," +
                "subscribe," +
                "subscribeChannel," +
                "messageOrdinal," +
                "rowId" +
                " FROM messageTopicViewObservable WHERE subsystemType =:subsystemType " +
                "AND (:rowId IS NULL OR :rowId > rowId) Order by rowId DESC LIMIT :limit"
    )
    abstract fun getMessageTopicViewForSubSystemLatestFirst(subsystemType: String, rowId: Long, limit: Int): List<MessageTopicView>

    /**
     * Subsystem-wide newest rowId. It also emits null while the subsystem has no rows.
     */
    @Query("SELECT max(rowId) FROM messageTopicViewObservable WHERE subsystemType=:subsystemType")
    abstract fun getMessageMaxRowId(subsystemType: String): LiveData<Long>


}
