package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.view.NotificationDrawerMessageView

@Dao
abstract class NotificationDrawerViewDao {

    /**
     * ttl 0 rows never match. Expiry is ttl minutes after posted_at, and state 2 rows are
     * excluded.
     */
    @Query("SELECT p.message_id AS messageId, p.id " +
        "FROM notif_drawer_placement p " +
        "WHERE ((ttl != 0) AND ((:currentTime - p.posted_at) > (ttl * 60000))) AND state != 2")
    abstract fun getExpiredNotifications(currentTime: Long): List<NotificationDrawerMessageView>?

    @Query("SELECT p.message_id AS messageId, p.id " +
            "FROM notif_drawer_placement p " +
            "WHERE ((ttl != 0) AND ((:currentTime - p.posted_at) > (ttl * 60000))) AND (state IS NULL or state = 0)")
    /**
     * Same expiry test, limited to rows whose state is null or 0.
     */
    abstract fun getUnprocessedExpiredNotifications(currentTime: Long): List<NotificationDrawerMessageView>?


    // strftime('%s','now') * 1000 is the current time in milliseconds
    @Query("SELECT p.message_id AS messageId, p.id " +
        "FROM notif_drawer_placement p " +
        "WHERE (ttl== 0  AND (((strftime('%s','now') * 1000) - p.posted_at) > 86400000)) " +
        "OR ((ttl != 0) AND (((strftime('%s','now') * 1000) - p.posted_at) > (ttl * 60000))) ")
    /**
     * Matches a ttl 0 row posted more than a day ago, or any nonzero ttl row more than ttl minutes past
     * posted_at.
     */
    abstract fun getNotificationToDelete(): List<NotificationDrawerMessageView>?

  @Query("SELECT " +
      "p.* " +
      "FROM notif_drawer_placement p " +
      "WHERE p.posted_at IS NULL")
  /**
   * Returns every row that has not been posted yet.
   */
  abstract fun getNewNotifications(currentTime: Long): List<NotificationDrawerMessageView>?

  @Query("SELECT COUNT(message_id) FROM notif_drawer_placement")
  abstract fun getDrawerMessagesCount(): Int

}
