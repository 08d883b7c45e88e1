/*
 * Gathers the dependencies the CRM module takes from its host into one interface: FCM listeners,
 * info providers, placement-to-template mapping, template converters, analytics, database and
 * network contracts, and delivery listeners. The two FCM listeners and both template converters
 * are nullable, so callers must handle their absence; every other getter returns a non-null
 * object.
 */
package com.valdano.crm.contract

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.core.TemplateConverter
import com.valdano.crm.core.TemplateUIConverter

interface CRMContract {

    fun getFCMTokenRefreshListener(): FCMTokenRefreshListener?

    fun getFCMDataListener(): FCMDataListener?

    fun getInfoProvider(): InfoProvider

    fun getPlacementToTemplateContract(): CRMPlacementToTemplateContract

    fun getTemplateConverter(): TemplateConverter?

    fun getTemplateUIConverter(): TemplateUIConverter?

    fun getAnalyticsManagerContract(): AnalyticsManagerContract

    fun getCRMDBContract(): CRMDBContract

    fun getCRMNetworkContract(): CRMNetworkContract

    fun getPNDeliveryListener(): PNDeliveryListener

    fun getInterstitialDeliveryListener(): InterstitialDeliveryListener

    fun getInterstitialInfoProvider(): InterstitialInfoProvider

    fun getBoltProvider(): ZencastBoltDataProvider


}
