/*
 * Room DAO for interstitial_placement that tracks each message's state, posting time, seen count
 * and acknowledgement. Writes target rows by message_id. upsertReplacing inserts and falls back to
 * a replacing update, and updateStateBulk builds its SQL by hand, escaping values with SQLEscape.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.valdano.crm.db.SQLEscape
import com.valdano.crm.db.entity.InterstitialPlacement

@Dao
abstract class InterstitialPlacementDao: BaseCRMDao<InterstitialPlacement>() {

  @Transaction
  @Query("DELETE FROM interstitial_placement WHERE message_id = :msgId")
  abstract fun deletePlacementsByMessageId(msgId: String)

  @Transaction
  open fun removePlacementsByMessageIdList(msgList: List<String>) {
    // Deletes one message id at a time inside the enclosing transaction, so a failure leaves none
    // of them deleted.
    msgList.forEach {
      deletePlacementsByMessageId(msgId = it)
    }
  }

  /**
   * A row is deleted if either clause holds: ttl 0 and posted more than a day (86400000 ms) ago,
   * or ttl non-zero and more than ttl minutes since sent_at.
   */
  @Query(
    "DELETE FROM interstitial_placement" +
        " WHERE ( ttl == 0 AND (:currentTime - posted_at) > 86400000)" +
        " OR ( ttl != 0 AND ( :currentTime - sent_at) > ( ttl * 60000))"
  )
  /**
   * For example, ttl 0, posted_at 0 and currentTime 90000000 deletes the row because 90000000 >
   * 86400000; ttl 10 with sent_at 0 deletes once currentTime exceeds 600000.
   */
  abstract fun deleteExpiredMessages(currentTime: Long): Int

  @Query("SELECT seen FROM interstitial_placement WHERE message_id = :messageId")
  abstract fun getSeenStatus(messageId: String) : Boolean?

  fun updateStateBulk(messageIds: List<String>, state: String) {
    // Both values are quoted by SQLEscape, so a state of O'K becomes 'O''K', and null ids are
    // dropped from the IN list.
    val query = "UPDATE interstitial_placement SET state = ${SQLEscape.escapeString(state)} WHERE message_id IN (${messageIds.joinToStringRawQuery()})"
    executeRawQuery(query = SimpleSQLiteQuery(query))
  }

  @Transaction
  @Query("UPDATE interstitial_placement SET state = :state WHERE message_id = :messageId")
  abstract fun updateState(messageId: String, state: String)

  @Transaction
  @Query(
      "UPDATE interstitial_placement " +
      "SET posted_at = :timestamp, seen_count = :seenCount " +
      "WHERE message_id = :msgId"
  )
  abstract fun updateMessagePostedParams(msgId: String, timestamp: Long, seenCount: Int)

  @Transaction
  @Query("""
      UPDATE interstitial_placement SET acknowledged = 1 WHERE message_id = :msgId
  """)

  abstract fun acknowledgeMessage(msgId: String)

  /**
   * The posted_at != 0 condition keeps a placement that was never posted from being marked seen.
   */
  @Transaction
  @Query("UPDATE interstitial_placement SET seen = 1 WHERE message_id = :msgId AND posted_at != 0")
  abstract fun markSeenForInterstitial(msgId: String)

  @Transaction
  open fun upsertReplacing(placement: InterstitialPlacement) {
    // A conflicting key makes insertIgnoring return -1, and the existing row is then overwritten
    // with REPLACE semantics.
    if (insertIgnoring(obj = placement) <= 0)
      updateReplacing(obj = placement)
  }

  @Query("DELETE FROM interstitial_placement")
  abstract fun clearPlacementsData()

  @Query("SELECT last_seen FROM interstitial_placement WHERE message_id = :messageId")
  abstract fun getLastSeenTimeStamp(messageId: String): Long?

    @Query("SELECT seen_count FROM interstitial_placement WHERE message_id = :messageId")
    abstract fun getSeenCount(messageId: String): Int?
}
