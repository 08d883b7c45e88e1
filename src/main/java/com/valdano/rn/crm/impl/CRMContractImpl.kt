/*
 * Gives the CRM module its collaborators. Analytics, the database contract and the info providers
 * come from RNCrmContract, while the network contract and the two delivery listeners are stored
 * from the constructor. The placement-to-template table is a shared singleton, but the template
 * converter, the token-refresh listener and the bolt provider are new objects on every call. No
 * FCM data listener or template UI converter is provided; both getters return null.
 */
package com.valdano.rn.crm.impl

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMContract
import com.valdano.crm.contract.CRMDBContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.FCMDataListener
import com.valdano.crm.contract.FCMTokenRefreshListener
import com.valdano.crm.contract.InterstitialDeliveryListener
import com.valdano.crm.contract.InterstitialInfoProvider
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.ZencastBoltDataObserver
import com.valdano.crm.contract.ZencastBoltDataProvider
import com.valdano.crm.core.TemplateUIConverter
import com.valdano.crm.ui.template.templateconvertor.TemplateConverterImpl
import com.valdano.rn.crm.contract.CrmInfoProvider
import com.valdano.rn.crm.contract.RNCrmContract

class CRMContractImpl(
    private val rnCrmContract: RNCrmContract,
    private val crmNetworkContract: CRMNetworkContract,
    private val pnDeliveryListener: PNDeliveryListener,
    private val interstitialDeliveryListener: InterstitialDeliveryListener
) : CRMContract {
    override fun getFCMDataListener(): FCMDataListener? = null
    override fun getAnalyticsManagerContract(): AnalyticsManagerContract = rnCrmContract.getCrmAnalyticsManager()
    override fun getCRMDBContract(): CRMDBContract = rnCrmContract.getCrmDbContract()
    override fun getCRMNetworkContract(): CRMNetworkContract = crmNetworkContract
    override fun getInfoProvider(): CrmInfoProvider = rnCrmContract.getCrmInfoProvider()
    override fun getTemplateUIConverter(): TemplateUIConverter? = null
    override fun getInterstitialDeliveryListener(): InterstitialDeliveryListener = interstitialDeliveryListener
    override fun getPNDeliveryListener(): PNDeliveryListener = pnDeliveryListener
    /**
     * This returns the object declaration itself, so every caller shares one instance. The
     * template converter below is constructed again on each call.
     */
    override fun getPlacementToTemplateContract(): CRMPlacementToTemplateContractImpl = CRMPlacementToTemplateContractImpl
    override fun getTemplateConverter(): TemplateConverterImpl = TemplateConverterImpl()
    override fun getInterstitialInfoProvider(): InterstitialInfoProvider = rnCrmContract.getInterstitialInfoProvider()
    /**
     * On a token refresh, only a fixed CRM analytics event is sent. The refreshed token in data is
     * not put into the event.
     */
    override fun getFCMTokenRefreshListener() = object : FCMTokenRefreshListener {
            override fun onFCMTokenRefresh(data: String) {
                rnCrmContract.getRNCrmAnalyticsManager().sendEvent("CRM", "FCM_TOKEN_REFRESH", null)
            }
        }

    /**
     * Returns a fresh provider whose subscribe does nothing. Observers passed to it are never
     * stored and never receive data.
     */
    override fun getBoltProvider(): ZencastBoltDataProvider {
        return object : ZencastBoltDataProvider {
            override fun subscribe(zencastBoltDataObserver: ZencastBoltDataObserver) {
                //No Op
            }

        }
    }


}
