/*
 * Hook that receives a drawer notification together with its InterceptionData.
 */
package com.valdano.rn.crm.contract

import com.valdano.rn.crm.drawer.DrawerNotification

interface NotificationInterceptor {
    fun intercept(notification: DrawerNotification, data: InterceptionData)
}
