/*
 * Room DAO for drop_placement. Placements for a set of messages are replaced wholesale, expired by
 * ttl minutes and queried for their seen flag.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.valdano.crm.db.entity.DropPlacement

@Dao
abstract class DropPlacementDao: BaseCRMDao<DropPlacement>() {

  @Transaction
  open fun updatePlacements(msgIdList: List<String>, placementsList: List<DropPlacement>){
    // Old rows go first so the insert cannot collide with them. insertAll uses the default abort
    // strategy, so any other duplicate throws and the transaction undoes the removal too.
    removePlacementsByMessageIdList(msgList = msgIdList)
    if (placementsList.isNotEmpty()) {
      insertAll(obj = placementsList)
    }
  }

  @Transaction
  @Query("DELETE FROM drop_placement WHERE _id = :msgId")
  abstract fun removePlacementsByMessageId(msgId: String)

  /**
   * ttl is in minutes: sent_at 0 with ttl 5 is removed once currentTime passes 300000, and ttl 0
   * makes the bound sent_at itself.
   */
  @Query("DELETE FROM drop_placement WHERE (sent_at + (ttl * 60000)) < :currentTime")
  abstract fun deleteExpiredMessages(currentTime: Long): Int

  @Transaction
  open fun removePlacementsByMessageIdList(msgList: List<String>): Unit {
    msgList.forEach{
      removePlacementsByMessageId(msgId = it)
    }
  }

  @Query("SELECT seen FROM drop_placement WHERE _id = :messageId")
  abstract fun getSeenStatus(messageId: String): Boolean?

  @Deprecated("this function can be used for debugging")
  @Transaction
  @Query("DELETE FROM drop_placement")
  abstract fun clearPlacementsData()

}
