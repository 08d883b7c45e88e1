/*
 * Read queries that join interstitial_placement to crm_message for display and filter out expired
 * messages.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.view.InterstitialMessageView
import kotlinx.coroutines.flow.Flow

@Dao
abstract class InterstitialPlacementViewDao {
    /**
     * Keeps rows below the impression cap: seen_count 2 with a max of 3 passes, but 3 does not. A
     * NULL max_impression_count fails the comparison unless seen_count is NULL.
     */
    @Query(
        "SELECT p.message_id, p.state, p.category, p.deeplink, " +
                "p.cta, m.expires_at " +
                "FROM interstitial_placement AS p JOIN crm_message as m " +
                "ON p.message_id = m._id WHERE " +
               "(p.seen_count IS NULL OR p.seen_count < m.max_impression_count)"
                +  " AND (:currentTime < expires_at OR expires_at IS NULL)"
    )
    abstract fun getUnreadMessageList(currentTime: Long): List<InterstitialMessageView>?

    @Query(
        "SELECT p.message_id, p.state, p.category, p.deeplink, " +
                "p.cta, m.expires_at " +
                "FROM interstitial_placement AS p JOIN crm_message as m " +
                "ON p.message_id = m._id WHERE (:timestamp < expires_at OR expires_at IS NULL)"
    )
    /**
     * currentTime is fixed at subscription, so rows are filtered again only when Room sees a table
     * change, not as time passes.
     */
    abstract fun getMessageFlow(timestamp: Long): Flow<List<InterstitialMessageView>>

    @Query("SELECT COUNT(message_id) FROM interstitial_placement")
    abstract fun getInterstitialMessagesCount(): Int
}
