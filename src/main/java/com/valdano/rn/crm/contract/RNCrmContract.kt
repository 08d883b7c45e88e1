/*
 * Collects what the CRM module needs from the host app behind one interface, namely Gson,
 * analytics managers, database access, server time, notification providers and interceptors, the
 * core manifest, info providers and preferences. BullhornSyncCallback reaches it through the Hilt
 * entry point and uses only its Gson and preference provider.
 */
package com.valdano.rn.crm.contract

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMDBContract
import com.valdano.crm.contract.InterstitialInfoProvider
import com.valdano.ncore.api.anchor.CoreManifest

interface RNCrmContract {
    fun getGson(): Gson
    fun getCrmAnalyticsManager(): AnalyticsManagerContract
    fun getRNCrmAnalyticsManager(): AnalyticsManagerContract
    fun getBullhornAnalyticsManager(): AnalyticsManagerContract
    fun getCrmDbContract(): CRMDBContract
    fun getServerTime(): Long
    fun getInterstitialInfoProvider(): InterstitialInfoProvider
    fun getNotificationInterceptors(): List<NotificationInterceptor>
    fun getNotificationDefaultsProvider(): NotificationDefaultsProvider
    fun getNotificationChannelProvider(): NotificationChannelProvider
    fun getNotificationIntentProvider(): NotificationIntentProvider
    fun getCoreManifest(): CoreManifest
    fun getCrmInfoProvider(): CrmInfoProvider
    fun getRnCrmPrefProvider(): RNCrmPrefProvider

}
