/*
 * Carries an inbox placement; apart from it, only meta and sentAt are non-null and the rest are
 * optional.
 */
package com.valdano.crm.db.view

import com.valdano.crm.db.entity.InboxPlacement

data class NotifInboxMessageView(
    val placement: InboxPlacement,
    val groupingKey: String?,
    val properties: String?,
    val campaignId: String?,
    val meta: String,
    val tenant: String?,
    val sentAt: Long
)
