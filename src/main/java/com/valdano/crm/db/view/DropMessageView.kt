package com.valdano.crm.db.view

import com.valdano.crm.db.entity.DropPlacement

/**
 * A row of message_dop_view: the drop placement with its message's columns.
 */
data class DropMessageView(
    val placement: DropPlacement,
    val groupingKey: String?,
    val properties: String?,
    val campaignId: String?,
    val meta: String,
    val sentAt: Long,
    val tenant: String?
)
