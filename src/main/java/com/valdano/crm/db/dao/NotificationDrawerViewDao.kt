package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.view.NotificationDrawerMessageView

@Dao
abstract class NotificationDrawerViewDao {

    /**
     * Every row whose expires_at is at or before currentTime, whatever its state.
     */
    @Query("SELECT * FROM notif_drawer_message_view WHERE expires_at <= :currentTime")
    abstract fun getExpiredNotifications(currentTime: Long): List<NotificationDrawerMessageView>?

    @Query("Select * from notif_drawer_message_view WHERE (state = 'RECEIVED' OR state = 'SCHEDULED') AND expires_at <= :currentTime")
    /**
     * Same expiry test, limited to rows whose state is RECEIVED or SCHEDULED.
     */
    abstract fun getUnprocessedExpiredNotifications(currentTime: Long): List<NotificationDrawerMessageView>?


    @Query("SELECT * FROM notif_drawer_message_view WHERE state = 'DELETE'")
    /**
     * Matches the rows marked DELETE.
     */
    abstract fun getNotificationToDelete(): List<NotificationDrawerMessageView>?

  @Query("""Select * from notif_drawer_message_view 
        WHERE ((state = 'RECEIVED' OR state = 'SCHEDULED')
        OR (posted_count < max_count AND state != 'DELETE' AND state != 'DELETED'))
        AND deferred_till <= :currentTime
        AND expires_at >= :currentTime
        ORDER BY expires_at ASC""")
  /**
   * Returns the rows still to post whose deferral has ended and which have not expired at currentTime.
   */
  abstract fun getNewNotifications(currentTime: Long): List<NotificationDrawerMessageView>?

  @Query("Select Count(*) from notif_drawer_message_view")
  abstract fun getDrawerMessagesCount(): Int

}
