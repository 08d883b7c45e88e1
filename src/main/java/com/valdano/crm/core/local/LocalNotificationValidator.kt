/*
 * Decides whether a LocalNotification may be accepted for a tenant before it is converted.
 * validate runs its checks in a fixed order and returns the first failure as (false, error), or
 * (true, NONE) when all pass. Tenant match comes first, then placement support, tenant whitelist,
 * expiry, template support and the render-callback rule. Config whitelists, server time and the
 * placement-to-template contract come from the injected dependencies.
 */
package com.valdano.crm.core.local

import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.CRMPlacementToTemplateContract
import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.local.model.LocalNotification.Placement.DrawerPlacement
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.local.model.ZencastError
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.deferment.NoDeferment
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.datasource.config.getTenantWhitelist
import com.valdano.crm.core.isTemplateSupported
import com.valdano.crm.db.dao.CRMMessageDao

class LocalNotificationValidator(
    private val networkContract: CRMNetworkContract,
    private val messageDao: CRMMessageDao,
    configProvider: CRMConfigProvider,
    private val crmPlacementToTemplateContract: CRMPlacementToTemplateContract,
) {
    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig
    /**
     * Only inbox, drawer and interstitial scopes may be used by local notifications.
     */
    private val supportedPlacements = setOf(
        PlacementScope.INBOX.name, PlacementScope.DRAWER.name, PlacementScope.INTERSTITIAL.name
    )

    suspend fun validate(
        localNotification: LocalNotification, tenant: TenantType
    ): Pair<Boolean, ZencastError> {
        // Order matters: a notification failing several checks reports only the earliest, so a
        // mismatched tenant never reaches the whitelist lookup.
        if (tenant.type != localNotification.tenantType) return Pair(
            false, ZencastError.TENANT_MISMATCH
        )
        if (!isPlacementSupportedForLocal(localNotification)) return Pair(
            false, ZencastError.UNSUPPORTED_PLACEMENT
        )
        if (!isTenantAllowed(tenant, localNotification)) return Pair(
            false, ZencastError.UNAUTHORISED_TENANT
        )
        if (isMessageExpired(localNotification)) return Pair(
            false, ZencastError.ALREADY_EXPIRED
        )
        if (!isTemplateValid(localNotification)) {
            return Pair(
                false, ZencastError.TEMPLATE_INVALID
            )
        }
        if (isPreRenderCallbackInValid(localNotification)) {
            return Pair(
                false, ZencastError.RENDER_CALLBACK_ONLY_FOR_DEFERRED_NOTIFS
            )
        }
        return Pair(true, ZencastError.NONE)
    }

    /**
     * Every placement scope must appear in the tenant's whitelist; a tenant with no whitelist is
     * refused, while an empty placement list passes.
     */
    private suspend fun isTenantAllowed(tenant: TenantType, localNotification: LocalNotification): Boolean {
        val scopeList = localNotification.placements.map { it.scope.name }
        return crmConfig.getTenantWhitelist(tenant.type)?.containsAll(scopeList) ?: false
    }

    /**
     * Invalid when the first drawer placement is shown immediately (null deferment or NoDeferment)
     * yet asks for assertRender; without a drawer placement the check passes. E.g. NoDeferment
     * with assertRender true gives true, so validate fails.
     */
    private fun isPreRenderCallbackInValid(localNotification: LocalNotification): Boolean {
        val drawerPlacement = (localNotification.placements.firstNotNullOfOrNull {
            it as? DrawerPlacement
        }) ?: return false
        return ((drawerPlacement.deferment == null) || (drawerPlacement.deferment is NoDeferment)).let {
            // The elvis binds tighter than &&, so missing properties count as assertRender false.
            it && drawerPlacement.properties?.assertRender ?: false
        }
    }

    private fun isPlacementSupportedForLocal(localNotification: LocalNotification): Boolean {
        val scopeList = localNotification.placements.map { it.scope.name }
        return supportedPlacements.containsAll(scopeList)
    }

    /**
     * Uses <=, so an expiry equal to the current server time already counts as expired, e.g.
     * expiry 1000 at time 1000.
     */
    private fun isMessageExpired(localNotification: LocalNotification) =
        ZencastUtils.getAbsoluteExpiry(localNotification, networkContract) <= networkContract.getCurrentServerTime()

    private fun isTemplateValid(localNotification: LocalNotification) = localNotification.placements.all {
        // A placement with no template fails the whole check, while an empty placement list
        // passes.
        val template = it.template ?: return@all false
        isTemplateSupported(it.scope.name, template, crmPlacementToTemplateContract.getCRMPlacementToTemplateContract())
    }
}
