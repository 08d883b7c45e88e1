/*
 * Room DAO over control_topic_sync_entity that looks up rows for several topic ids and clears the
 * table; the insert comes from BaseDao.
 */
package com.valdano.appandroid.bullhorn.consumer.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity
import com.valdano.appandroid.bullhorn.datasource.database.dao.BaseDao

@Dao
abstract class ControlTopicSyncDao : BaseDao<ControlTopicSyncEntity>() {

    /**
     * Room expands the list into the IN clause, and ids without a row are simply absent from the
     * result.
     */
    @Query("SELECT * FROM control_topic_sync_entity WHERE topic_id IN (:topicId)")
    abstract fun getControlTopicSyncEntity(topicId: List<String>): List<ControlTopicSyncEntity>

    @Query("DELETE FROM control_topic_sync_entity")
    abstract fun deleteAll()
}
