/*
 * Pairs a NotificationDrawerPlacement with a CRMMessage, and data-class equality compares both of
 * them.
 */
package com.valdano.crm.db.entity

data class DrawerNotifsWithMeta(
    val drawerData: NotificationDrawerPlacement,
    val crmMessage: CRMMessage
)
