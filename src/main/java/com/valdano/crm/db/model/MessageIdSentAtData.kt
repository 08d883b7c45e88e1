/*
 * Carries one message id together with its Long sent_at value.
 */
package com.valdano.crm.db.model

data class MessageIdSentAtData(
    val message_id: String,
    val sent_at: Long
)
