/*
 * Room DAO for inbox_placement. It replaces placements per message, expires them by ttl minutes,
 * tracks which templates need support and marks posted rows seen.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.valdano.crm.db.entity.InboxPlacement
import com.valdano.crm.db.model.IdScopeTemplateConstraintData
import com.valdano.crm.db.model.IdSupportTypeData

@Dao
abstract class MessagePlacementDao : BaseCRMDao<InboxPlacement>() {

  @Transaction
  open fun updatePlacements(msgIdList: List<String>, placementsList: List<InboxPlacement>){
    // The removal runs first, inside one transaction, so the new list replaces the old one; a
    // duplicate key in insertAll aborts and undoes the removal as well.
    removePlacementsByMessageIdList(msgList = msgIdList)
    if (placementsList.isNotEmpty()) {
      insertAll(obj = placementsList)
    }
  }

  @Transaction
  @Query("DELETE FROM inbox_placement WHERE _id = :msgId")
  abstract fun removePlacementsByMessageId(msgId: String)

  @Query("DELETE FROM inbox_placement WHERE _id = :id")
  abstract fun deletePlacementByID(id: Long)

  /**
   * ttl is in minutes: sent_at 1000 with ttl 1 is deleted once currentTime exceeds 61000.
   */
  @Query("DELETE FROM inbox_placement WHERE (sent_at + (ttl * 60000)) < :currentTime")
  abstract fun deleteExpiredMessages(currentTime: Long): Int

  @Transaction
  open fun removePlacementsByMessageIdList(msgList: List<String>): Unit {
    msgList.forEach{
      removePlacementsByMessageId(msgId = it)
    }
  }

  @Query("SELECT seen FROM inbox_placement WHERE _id = :messageId")
  abstract fun getSeenStatus(messageId: String): Boolean?

  @Query("SELECT _id, scope, support_required FROM inbox_placement " +
      "WHERE support_required IS NOT NULL AND support_required != 0")
  /**
   * Picks the rows whose support_required is set and non-zero, with their id and scope.
   */
  abstract fun getUnsupportedTemplatesData(): List<IdScopeTemplateConstraintData>?

  @Transaction
  open fun updateTemplatesAsSupported(list: List<IdSupportTypeData>) {
    // All rows are written in one transaction, so a failing update undoes the earlier ones.
    list.forEach { updateTemplate(id = it._id, supportType = it.supportType) }
  }

  /**
   * supportType is written into the support_required column.
   */
  @Transaction
  @Query("UPDATE inbox_placement SET support_required = :supportType WHERE _id = :id")
  abstract fun updateTemplate(id: Long, supportType: Int)

  @Deprecated("this function can be used for debugging")
  @Transaction
  @Query("DELETE FROM inbox_placement")
  abstract fun clearPlacementsData()

  /**
   * Marks only rows already posted (posted_at non-null and non-zero) strictly before timestamp.
   */
  @Transaction
  @Query("UPDATE inbox_placement SET seen = 1 WHERE posted_at IS NOT NULL AND posted_at != 0 AND posted_at < :timestamp")
  abstract fun markSeenforInbox(timestamp: Long)

}
