/*
 * Room DAO for inapp_placement that deletes, groups, replaces and bulk-updates placement rows by
 * message id.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.valdano.crm.db.entity.InAppPlacement

@Dao
abstract class InappPlacementDao : BaseCRMDao<InAppPlacement>() {

    @Transaction
    @Query("DELETE FROM inapp_placement WHERE message_id = :msgId")
    abstract fun deletePlacementsByMessageId(msgId: String)

    @Query("SELECT * FROM inapp_placement WHERE grouping_key = :groupingKey")
    abstract fun getMessagesInGroup(groupingKey: String): List<InAppPlacement>

    @Deprecated("this function can be used for debugging")
    @Transaction
    @Query("DELETE FROM inapp_placement")
    abstract fun clearPlacementsData()

    @Transaction
    open fun upsert(placement: InAppPlacement) {
        // REPLACE deletes any row with the same key and inserts this one, so the stored row
        // becomes exactly placement.
        insertWithReplace(placement)
    }

    /**
     * Room expands messageIds into one bound parameter per id; the result is the number of rows
     * updated.
     */
    @Query("UPDATE inapp_placement SET menu_item_state = :state WHERE message_id IN (:messageIds)")
    abstract fun setBulkMessageState(messageIds: List<String>, state: String): Int
}
