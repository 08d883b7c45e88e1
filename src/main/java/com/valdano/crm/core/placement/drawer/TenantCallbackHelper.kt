package com.valdano.crm.core.placement.drawer

import android.content.Context
import com.valdano.crm.api.local.TenantCallbackListener
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.core.CRMContractProvider
import com.valdano.crm.db.view.NotificationDrawerMessageView
import com.valdano.uniqueId.UniqueIdUtils

/**
 * This Helper class is used to call the Anchor services (i.e. calls from CRM to Tenants via listener callbacks) before the notification is posted
 */
class TenantCallbackHelper (private val context: Context) {
    /**
     * Keeps the input order and asks each tenant in turn, one suspend call at a time. A
     * notification is dropped only when it has a tenant, asserts render, and that tenant's
     * listener returns false. An empty input gives an empty list.
     */
    suspend fun assertWithTenantBeforeRender(notifications: List<NotificationDrawerMessageView>): List<NotificationDrawerMessageView> {
        val filteredNotifications = ArrayList<NotificationDrawerMessageView>()
        notifications.forEach { notification ->
            val shouldPost = notification.tenant?.let {
                if (notification.placement.assertRender) {
                    // The tenant is asked about the id derived from the placement messageId, not
                    // about the messageId itself.
                    val tenantNotificationId =
                        getTenantNotificationId(notification.placement.messageId)
                    callAnchorsWithRenderCallbackConstraint(
                        context,
                        it,
                        tenantNotificationId
                    )
                } else {
                    true
                }
            } ?: true
            if (shouldPost) {
                filteredNotifications.add(notification)
            }
        }
        return filteredNotifications
    }

    private fun getTenantNotificationId(zencastMessageId: String): String {
        return UniqueIdUtils.StableUniformId.retrieve(zencastMessageId, '#')
    }

    /**
     * Before posting a notification in shade eligibility is asserted by the tenant by calling the listener's [TenantCallbackListener.shouldPostNotification] method.
     * The tenant returns if the notification is eligible to be posted in the drawer
     * If no listener is registered for the tenant, the notification is treated as eligible
     */
    suspend fun callAnchorsWithRenderCallbackConstraint(
        context: Context,
        tenantType: String,
        notificationId: String,
    ): Boolean {
        val tenantListener = CRMContractProvider.getTenantListener(TenantType.from(tenantType))
        tenantListener?.let { return tenantListener.shouldPostNotification(context, notificationId) }
        return true
    }
}
