package com.valdano.crm.contract

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.core.TemplateConverter
import com.valdano.crm.core.TemplateUIConverter

/**
 * Gathers every dependency the host must supply to this module.
 */
interface CRMContract {

    /**
     * The FCM listeners and both template converters are nullable, so hosts may leave them out;
     * the rest are required.
     */
    val fCMTokenRefreshListener: FCMTokenRefreshListener?

    val fCMDataListener: FCMDataListener?

    val infoProvider: InfoProvider

    val placementToTemplateContract: CRMPlacementToTemplateContract

    val templateConverter: TemplateConverter?

    val templateUIConverter: TemplateUIConverter?

    val analyticsManagerContract: AnalyticsManagerContract

    val cRMDBContract: CRMDBContract

    val cRMNetworkContract: CRMNetworkContract

    val pNDeliveryListener: PNDeliveryListener

    val interstitialDeliveryListener: InterstitialDeliveryListener

    val interstitialInfoProvider: InterstitialInfoProvider

    val boltProvider: ZencastBoltDataProvider


}
