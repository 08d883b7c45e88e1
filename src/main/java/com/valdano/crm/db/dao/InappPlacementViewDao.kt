package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.view.InappMessageView
import kotlinx.coroutines.flow.Flow

@Dao
abstract class InappPlacementViewDao {

    /**
     * The inner join leaves out placements whose message row is missing. Priority comes from the
     * message, the other fields from the placement.
     */
    @Query(
        "SELECT inapp.message_id, inapp.state, inapp.category, inapp.trigger_data" +
                ", inapp.pri_cta_action, inapp.sec_cta_action" +
                ", inapp.pri_cta_text, inapp.sec_cta_text, msg.priority" +
                ", inapp.menu_item_state FROM inapp_placement AS inapp" +
                " JOIN crm_message AS msg ON inapp.message_id = msg._id"
    )
    abstract fun getAllMessages(currentTime: Long): List<InappMessageView>

    @Query(
        "SELECT inapp.message_id, inapp.state, inapp.category, inapp.trigger_data" +
                ", inapp.pri_cta_action, inapp.sec_cta_action" +
                ", inapp.pri_cta_text, inapp.sec_cta_text, msg.priority" +
                ", inapp.menu_item_state  FROM inapp_placement AS inapp" +
                " JOIN crm_message AS msg ON inapp.message_id = msg._id"
    )
    /**
     * Same columns as getAllMessages, emitted again whenever either joined table changes.
     */
    abstract fun getAllMessagesFlow(currentTime: Long): Flow<List<InappMessageView>>

}
