/*
 * Room DAO for notif_drawer_placement that upserts placements, moves them through states by
 * message id and removes expired ones. updateStateBulk writes one state to several messages
 * through a raw, escaped query.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.valdano.crm.db.SQLEscape
import com.valdano.crm.db.entity.DrawerNotifsWithMeta
import com.valdano.crm.db.entity.NotificationDrawerPlacement

@Dao
abstract class NotificationDrawerPlacementDao: BaseCRMDao<NotificationDrawerPlacement>(){

  @Transaction
  open fun upsert(placement: NotificationDrawerPlacement) {
    // insertIgnoring returns -1 on an existing key, and the row is then updated in place.
    if (insertIgnoring(obj = placement) <= 0)
      update(obj = placement)
  }

  /**
   * Removes only rows with a NULL state or state 2: posted_at 0 with ttl 1 goes once currentTime
   * exceeds 60000.
   */
  @Query("DELETE FROM notif_drawer_placement " +
          "WHERE (state IS NULL OR state =2) AND" +
      " (( :currentTime - posted_at) > ( ttl * 60000))")
  abstract fun deleteExpiredMessages(currentTime: Long): Int

  @Deprecated("this function can be used for debugging")
  @Transaction
  @Query("DELETE FROM notif_drawer_placement")
  abstract fun clearPlacementsData()

  /**
   * posted_at and state change together in one statement, so they cannot diverge.
   */
  @Query("UPDATE notif_drawer_placement SET posted_at = :currentTime, state = :state WHERE message_id = :messageId")
  abstract fun updatePosted(messageId: String, state: String, currentTime: Long)

  @Transaction
  @Query("UPDATE notif_drawer_placement SET state = :state WHERE message_id = :messageId")
  abstract fun updateState(messageId: String, state: String)

  /**
   * Rows already in state 2 keep it, and a NULL state also fails state != 2, so those rows are
   * left unchanged.
   */
  @Transaction
  @Query(
      "UPDATE notif_drawer_placement " +
      "SET state = :state " +
      "WHERE message_id = :messageId AND state != 2"
  )
  abstract fun updateStateForDelete(messageId: String, state: String)

  @Query("SELECT state FROM notif_drawer_placement WHERE message_id = :msgId")
  abstract fun getReadStatus(msgId: String): String?

  @Query("SELECT id, expires_at FROM notif_drawer_placement WHERE state = 2")
  abstract fun getNotificationToDelete() : List<DrawerNotifsWithMeta>?

  fun updateStateBulk(messageIds: List<String>, state: String) {
    val query = "UPDATE notif_drawer_placement SET state = ${SQLEscape.escapeString(state)} WHERE message_id IN (${messageIds.joinToStringRawQuery()})"
    executeRawQuery(query = SimpleSQLiteQuery(query))
  }
}
