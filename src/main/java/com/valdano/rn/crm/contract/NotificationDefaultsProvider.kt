/*
 * Supplies the small icon and color, both as Int values, for notifications.
 */
package com.valdano.rn.crm.contract

interface NotificationDefaultsProvider {
    fun getNotificationSmallIcon(): Int
    fun getNotificationColor(): Int
}
