/*
 * Copies each present section of a received notifications config into the shared CRM config store,
 * one setter per field. A null section is skipped, so its stored values stay as they were. A
 * present section with null fields writes defaults such as false or zero instead.
 */
package com.valdano.crm.core.datasource.config

import android.content.Context
import com.valdano.crm.contract.CRMNotificationsConfigModel
import com.valdano.crm.contract.LocalTenant
import com.valdano.crm.contract.local.model.TenantType

class CRMNotificationsConfigProcessor(configProvider: CRMConfigProvider) {

    private val crmConfig = configProvider.cRMConfig

    suspend fun onConfigReceived(
        configData: CRMNotificationsConfigModel,
        context: Context
    ) = try {
        configData.localTenantWhitelist?.run {
            // Entries whose tenant type maps to UNKNOWN are dropped before any whitelist write.
            val tenantList = values.filter { TenantType.from(it.tenantType) != TenantType.UNKNOWN }
            tenantList.forEach {
                val placementsSet = it.supportedPlacements?.toSet() ?: emptySet()
                crmConfig.setTenantWhitelist(it.tenantType, placementsSet)
            }
        }

        configData.allowDeferredNotifsOnTray?.run {
            crmConfig.putAllowDeferredNotifsOnTray(this)
        }

        configData.coolOffWindow?.run {
            crmConfig.putCoolOffWindowEnabled(enabled ?: false)
            crmConfig.putCoolOffWindowInMins(value ?: 0)
        }

        configData.dailyGlobalLimit?.run {
            crmConfig.putDailyGlobalLimitEnabled(enabled ?: false)
            crmConfig.putDailyGlobalLimit(value ?: 0)
        }

        configData.sleepingWindow?.run {
            crmConfig.putSwStartTimeSecs(start ?: 79200L) // 10 PM
            crmConfig.putSwEndTimeSecs(end ?: 21600L) // 6 AM
        }

        kotlin.Unit
    } catch (e: Exception) {
        kotlin.Unit
    }
}
