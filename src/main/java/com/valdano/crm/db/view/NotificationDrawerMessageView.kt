/*
 * Carries a notification-drawer placement; tenant is declared before campaignId, so destructuring
 * yields tenant as the fourth component.
 */
package com.valdano.crm.db.view

import com.valdano.crm.db.entity.NotificationDrawerPlacement

data class NotificationDrawerMessageView(
    val placement: NotificationDrawerPlacement,
    val groupingKey: String?,
    val properties: String?,
    val tenant: String?,
    val campaignId: String?,
    val meta: String,
    val sentAt: Long
)
