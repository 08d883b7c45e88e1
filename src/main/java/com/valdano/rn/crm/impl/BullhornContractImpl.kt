/*
 * Adapts RNCrmContract to BullhornContract. The network utility is passed in directly, and no
 * dependent databases are reported. The analytics manager, user info provider and core manifest
 * are looked up on RNCrmContract.
 */
package com.valdano.rn.crm.impl

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.contract.BullhornContract
import com.valdano.bullhorn.api.contract.DependentDatabase
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.rn.crm.contract.CrmUserInfoProvider
import com.valdano.rn.crm.contract.RNCrmContract

class BullhornContractImpl(
    private val rnCrmContract: RNCrmContract,
    override val networkUtil: NetworkUtil
) : BullhornContract {
    override fun provideDependentDatabaseList() = object : DependentDatabase {
        override fun getDatabaseNameList() = emptyList<String>()
    }

    /**
     * These are custom getters without backing fields, so every read calls RNCrmContract again
     * instead of caching the first result.
     */
    override val analyticsManagerContract: AnalyticsManagerContract get() = rnCrmContract.getBullhornAnalyticsManager()
    override val entityInfoContract: CrmUserInfoProvider get() = rnCrmContract.getCrmInfoProvider().getUserInfoProvider()
    override val phonePeManifest: CoreManifest get() = rnCrmContract.getCoreManifest()
}
