package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.view.InappMessageView
import kotlinx.coroutines.flow.Flow

@Dao
abstract class InappPlacementViewDao {

    /**
     * Rows of message_inapp_view (placements joined to their message) that are not dismissed, not
     * inactive, deferred until before currentTime and retried until at or after it.
     */
    @Query(
        "Select * from message_inapp_view where state != 'DISMISSED' and inactive = 0" +
                " AND deferred_till < :currentTime AND retry_till >= :currentTime "
    )
    abstract fun getAllMessages(currentTime: Long): List<InappMessageView>

    @Query(
        "SELECT * FROM message_inapp_view where state != 'DISMISSED' and inactive = 0" +
                " AND retry_till >= :currentTime"
    )
    /**
     * Same columns as getAllMessages with no deferred_till bound, emitted again whenever the view
     * changes.
     */
    abstract fun getAllMessagesFlow(currentTime: Long): Flow<List<InappMessageView>>

}
