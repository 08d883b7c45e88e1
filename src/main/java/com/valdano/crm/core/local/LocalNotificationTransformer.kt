/*
 * Turns a LocalNotification into a ZencastMessage for the CRM pipeline. convertLocalNotification
 * derives stable ids from the notification and grouping ids under a tenant-specific prefix. It
 * maps each placement to a Placement with a fixed ALWAYS override strategy, and stamps sent time
 * and absolute expiry from the network contract's server time. Small private helpers pick
 * per-placement values only for the placement subtypes that carry them.
 */
package com.valdano.crm.core.local

import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.local.model.LocalNotification.Placement.DrawerPlacement
import com.valdano.crm.contract.local.model.LocalNotification.Placement.InterstitialPlacement
import com.valdano.crm.contract.model.MessageData
import com.valdano.crm.contract.model.MessageProperties
import com.valdano.crm.contract.model.MessageSource
import com.valdano.crm.contract.model.OverrideStrategyType
import com.valdano.crm.contract.model.Placement
import com.valdano.crm.contract.model.PlacementProperties
import com.valdano.crm.contract.model.Recur
import com.valdano.crm.contract.model.Restrictions
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.ZencastUtils
import com.valdano.uniqueId.UniqueIdUtils

class LocalNotificationTransformer(private val networkContract: CRMNetworkContract) {

    fun convertLocalNotification(localNotification: LocalNotification): ZencastMessage {
        // The prefix is "LOCAL#" plus the tenant, e.g. tenant "chat" gives "LOCAL#chat", so equal
        // ids from different tenants are keyed under different prefixes.
        val uniqueIdPrefix = getUniqueIdPrefix(localNotification.tenantType)
        val notificationUniqueId =
            UniqueIdUtils.StableUniformId(localNotification.notificationId, '#', uniqueIdPrefix).generate()
        // Without a groupingId, or when the generator yields null for it, the message groups under
        // its own message id.
        val groupingUniqueId = localNotification.groupingId?.let {
            UniqueIdUtils.StableUniformId(it, '#', uniqueIdPrefix).generate() ?: notificationUniqueId
        } ?: notificationUniqueId
        return ZencastMessage(messageId = notificationUniqueId,
            groupingKey = groupingUniqueId,
            source = MessageSource(localNotification.tenantType),
            messageData = MessageData(localNotification.placements.map {
                Placement(
                    scope = it.scope.name,
                    category = getCategory(it),
                    template = it.template!!,
                    deferment = it.deferment,
                    properties = PlacementProperties(
                        overrideStrategy = OverrideStrategyType.ALWAYS.name,
                        assertRender = getRenderCallbackFlag(it)
                    ),
                    recur = getRecur(it),
                    expiresAt = it.expiresAt,
                    restrictions = getRestrictions(it)
                )
            }),
            messageProperties = MessageProperties(
                deletable = localNotification.properties?.deletable ?: true
            ),
            sentAt = networkContract.getCurrentServerTime(),
            expiresAt = ZencastUtils.getAbsoluteExpiry(localNotification, networkContract),
            updateGroup = false)
    }

    /**
     * Only drawer placements carry assertRender; missing properties or any other placement type
     * yield false.
     */
    private fun getRenderCallbackFlag(placement: LocalNotification.Placement): Boolean {
        return if (placement is DrawerPlacement) {
            placement.properties?.assertRender ?: false
        } else false
    }

    private fun getRecur(placement: LocalNotification.Placement): Recur? {
        if (placement is DrawerPlacement) {
            placement.recur
        }
        return null
    }

    /**
     * Category exists only on interstitial placements; every other type maps to null.
     */
    private fun getCategory(placement: LocalNotification.Placement): String? {
        return if (placement is InterstitialPlacement) placement.category else null
    }

    private fun getRestrictions(placement: LocalNotification.Placement): Restrictions? {
        if (placement is InterstitialPlacement) {
            placement.restrictions
        }
        return null
    }

    private fun getUniqueIdPrefix(tenant: String) = "LOCAL#$tenant"

}
