/*
 * Room access to the analytics table: reads events in time-ordered batches, counts them, inserts
 * or overwrites them by id, and deletes by an id list.
 */
package com.valdano.rn.analytics.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.valdano.rn.analytics.db.model.AnalyticsEntity

@Dao
interface AnalyticsDao {

    /**
     * Sorting is on the time column as stored text, and at most limit rows are returned.
     */
    @Query("SELECT * FROM analytics ORDER BY time LIMIT :limit")
    fun getEvents(limit: Int): List<AnalyticsEntity>

    @Query("SELECT count(*) FROM analytics")
    fun getEventCount(): Int

    /**
     * REPLACE overwrites any row with the same id, and the transaction makes the whole list land
     * or none of it.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEvents(event: List<AnalyticsEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEvent(event: AnalyticsEntity)

    /**
     * Returns the number of rows removed; ids that are not present are skipped.
     */
    @Query("DELETE FROM analytics WHERE id IN (:ids)")
    suspend fun deleteEvents(ids: List<String>): Int
}
