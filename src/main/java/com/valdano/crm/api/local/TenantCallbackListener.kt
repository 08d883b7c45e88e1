/*
 * Lets a tenant answer, through a suspending check, whether one notification id should be posted.
 */
package com.valdano.crm.api.local

import android.content.Context

interface TenantCallbackListener {
    suspend fun shouldPostNotification(context: Context, notificationId: String): Boolean
}
