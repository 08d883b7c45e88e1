/*
 * Room DAO for crm_message. Its deletes spare messages that an in-app placement still references,
 * and upsert inserts first, then falls back to update.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.model.MessageIdSentAtData

@Dao
abstract class CRMMessageDao : BaseCRMDao<CRMMessage>() {

    open fun upsert(message: CRMMessage) {
        // insertIgnoring yields -1 when the key already exists, so the row is then updated in
        // place instead of replaced.
        if (insertIgnoring(message) <= 0)
            update(obj = message)
    }

    @Query(
        "DELETE FROM crm_message " +
                " WHERE _id NOT IN " +
                "(SELECT message_id FROM inapp_placement)"
    )
    abstract fun clearMessageData()

    /**
     * expires_at and currentTime are epoch milliseconds. E.g. expires_at 301000 is deleted once
     * currentTime exceeds 301000.
     */
    @Query(
        "DELETE FROM crm_message" +
                " WHERE" +
                " expires_at < :currentTime" +
                " AND _id NOT IN " +
                "(SELECT message_id FROM inapp_placement)"
    )
    /**
     * Returns the number of deleted rows.
     */
    abstract fun deleteExpiredMessages(currentTime: Long): Int

    @Query("SELECT _id, sent_at FROM crm_message WHERE campaign_id = :campaignId")
    abstract fun getMessageIdListByCampaignId(campaignId: String): List<String>?

    @Query(
        "SELECT _id, campaign_id, sent_at FROM crm_message" +
                " WHERE _id IN " + "(SELECT message_id FROM inapp_placement)"
    )
    /**
     * Lists the id, campaign and sent time of each message that has an in-app placement.
     */
    abstract fun getExistingMessageData(): List<MessageIdSentAtData>?

}
