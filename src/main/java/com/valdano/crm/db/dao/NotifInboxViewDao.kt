/*
 * Read-only queries over inbox_placement, notif_drawer_placement and crm_message that feed inbox
 * lists and counters. The list queries share one visibility filter: scope and state are non-null
 * and not 2, the row was posted at or before the given time, and the message's expires_at is after
 * it. The read and unread counters each add at most one drawer message with state 2 and ttl 0 to a
 * count of inbox placements.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.view.NotifInboxMessageView
import kotlinx.coroutines.flow.Flow

@Dao
abstract class NotifInboxViewDao {

  /**
   * A NULL expires_at fails the > comparison, so messages without an expiry are left out here. For
   * paging, limit 20 with offset 40 returns the 41st to 60th newest messages.
   */
  @Query(
    "SELECT " +
        "p._id as placementId, p.message_id as messageId, p.format, p.posted_at as postedAt" +
        ", p.seen, p.template, p.scope, p.category, p.priority, p.grouping_key AS groupingKey" +
        ", msg.sent_at AS sentAt, msg.ttl AS ttl, msg.context, msg.deeplink, msg.cta, msg.group_id AS groupId" +
        ", msg.campaign_id AS campaignId, msg.channel, msg.title, msg.message, msg.displayType " +
        "FROM inbox_placement AS p " +
        "JOIN crm_message AS msg " +
        "ON p.message_id = msg._id " +
        "WHERE p.scope IS NOT NULL AND p.scope != 2 AND p.state IS NOT NULL AND p.state != 2" +
        " AND p.posted_at <= :timestamp AND msg.expires_at > :timestamp" +
        " ORDER BY msg.sent_at DESC" +
        " LIMIT :limit OFFSET :offset"
  )
  abstract fun getMessageList(timestamp: Long, limit: Int, offset: Int): List<NotifInboxMessageView>

  /**
   * Counts messages through notif_drawer_placement, not inbox_placement. A NULL scope, state or
   * expires_at counts as visible here, and the ORDER BY has no effect on the count.
   */
  @Query(
    "SELECT count(_id) FROM crm_message" +
        " WHERE _id IN " +
        " (SELECT message_id FROM notif_drawer_placement" +
        " WHERE" +
          " (scope IS NULL OR scope != 2)" +
          " AND (state IS NULL OR state != 1)" +
          " AND posted_at <= :currentTime) " +
        " AND (expires_at IS NULL OR expires_at > :currentTime)" +
        " ORDER BY sent_at"+
        " DESC"
)
    abstract fun getNotifInboxListCount(currentTime: Long): Int

    /**
     * The result is the earliest-sent drawer message in state 2 with ttl 0 (0 or 1) plus the inbox
     * placements in state 0, minus the earliest-sent of those, since LIMIT -1 OFFSET 1 means no
     * limit after skipping one row. For example, one drawer match and four inbox rows give 1 + 3 =
     * 4; with no drawer match the result is 3.
     */
    @Query("""
    WITH UnmanagedMessages AS (
        SELECT cm.*,
               nd.state AS drawer_state
        FROM crm_message cm
        INNER JOIN notif_drawer_placement nd ON cm._id = nd.message_id
        WHERE nd.state = 2
          AND nd.posted_at <= :currentTime
          AND cm.ttl = 0
    ),
    UnmanagedFirstMessage AS (
        SELECT * FROM UnmanagedMessages
        ORDER BY sent_at ASC
        LIMIT 1
    ),
    OtherMessages AS (
        SELECT cm.*,
               nip.state AS inbox_state,
               nip.posted_at AS inbox_posted_at
        FROM crm_message cm
        INNER JOIN inbox_placement nip ON cm._id = nip.message_id
        WHERE nip.state = 0
          AND nip.posted_at <= :currentTime
          AND (cm.expires_at IS NULL OR cm.expires_at > :currentTime)
        ORDER BY cm.sent_at ASC
        LIMIT -1 OFFSET 1
    ),
    AllMessages AS (
        SELECT _id FROM UnmanagedFirstMessage
        UNION ALL
        SELECT _id FROM OtherMessages
    )
    SELECT COUNT(_id) AS total_count
    FROM AllMessages;
""")
    abstract fun getUnReadNotifCount(currentTime: Long): Int

    /**
     * Uses the same drawer term as getUnReadNotifCount, plus every inbox placement in state 1 with
     * no row skipped, so one drawer match and five inbox rows give 6. UNION ALL counts a message
     * twice if it matches both parts.
     */
    @Query("""
    WITH UnmanagedMessages AS (
        SELECT cm.*,
               nd.state AS drawer_state
        FROM crm_message cm
        INNER JOIN notif_drawer_placement nd ON cm._id = nd.message_id
        WHERE nd.state = 2  AND nd.posted_at <= :currentTime AND cm.ttl = 0
    ),
    UnmanagedFirstMessage AS (
        SELECT * FROM UnmanagedMessages
        ORDER BY sent_at ASC
        LIMIT 1
    ),
    OtherMessages AS (
        SELECT cm.*, nip.*
        FROM crm_message cm
        INNER JOIN inbox_placement nip ON cm._id = nip.message_id
        WHERE nip.state = 1
            AND nip.posted_at <= :currentTime
            AND (cm.expires_at IS NULL OR cm.expires_at > :currentTime)
    ),
    AllMessages AS (
        SELECT _id FROM UnmanagedFirstMessage
        UNION ALL
        SELECT _id FROM OtherMessages
    )
    SELECT COUNT(_id) AS total_count
    FROM AllMessages;
""")
    abstract fun getReadNotifCount(currentTime: Long): Int

  /**
   * A null groupKey makes grouping_key = NULL false for every row, so no ids are returned.
   */
  @Query(
    "SELECT p.message_id" +
        " FROM inbox_placement AS p" +
        " JOIN crm_message AS msg" +
        " ON p.message_id = msg._id" +
        " WHERE p.grouping_key = :groupKey AND p.scope IS NOT NULL AND p.scope != 2 AND p.state IS NOT NULL AND p.state != 2" +
        " AND p.posted_at <= :timestamp AND msg.expires_at > :timestamp"
  )
  abstract fun getMsgIdListByGroupingKey(groupKey: String?, timestamp: Long): List<String>?

  @Query("SELECT" +
      " p._id as placementId, p.message_id as messageId, p.format, p.posted_at as postedAt" +
      ", p.seen, p.template, p.scope, p.category, p.priority, p.grouping_key AS groupingKey" +
      ", msg.sent_at AS sentAt, msg.ttl AS ttl, msg.context, msg.deeplink, msg.cta, msg.group_id AS groupId" +
      ", msg.campaign_id AS campaignId, msg.channel, msg.title, msg.message, msg.displayType" +

      " FROM inbox_placement AS p" +
      " JOIN crm_message AS msg" +
      " ON p.message_id = msg._id" +
      " WHERE p.scope IS NOT NULL AND p.scope != 2" +
      " AND p.state IS NOT NULL AND p.state != 2" +
      " AND p.posted_at <= :timestamp AND msg.expires_at > :timestamp" +
        " ORDER BY msg.sent_at"+
        " DESC"
  )
  /**
   * The unpaged form of getMessageList; timestamp stays fixed for the life of the Flow, which
   * emits again only when Room sees a table change.
   */
  abstract fun getMessageFlow(timestamp: Long): Flow<List<NotifInboxMessageView>>


    /**
     * Selects only placementId and messageId. A NULL seen or state fails its comparison and drops
     * the row, and the oldest posted rows come first.
     */
    @Query(
        "SELECT " +
                "p._id as placementId, p.message_id as messageId  " +
                "FROM inbox_placement AS p  " +
                "WHERE p.scope IS NOT NULL AND p.scope != 2 " +
                "AND p.posted_at <= :currentTime  " +
                "AND (seen = 0 AND state != 2)  " +
                "ORDER BY p.posted_at  " +
                "ASC"
    )
    abstract fun getUnreadMessageList(currentTime: Long): List<NotifInboxMessageView>?

    @Query("SELECT count(_id) FROM inbox_placement")
    abstract fun getInboxMessagesCount(): Int
}
