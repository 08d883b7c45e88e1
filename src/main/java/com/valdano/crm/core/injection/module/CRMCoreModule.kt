/*
 * Supplies the Dagger bindings for the CRM core graph, mostly by forwarding to objects registered
 * elsewhere. Nearly every DAO, listener, info provider and converter comes from the CRM contract,
 * and the Bullhorn APIs come from the Bullhorn provider, both held by CRMContractProvider. Both
 * are read once when the module is constructed, so they must be set up before the component is
 * built. A few bindings are made here instead. The drawer events API wraps the drawer placement
 * DAO, the interstitial prioritiser is created directly, and the sync manager and config provider
 * come from their own getInstance calls using the module's context.
 */
package com.valdano.crm.core.injection.module

import android.content.Context

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.crm.contract.CRMContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.CRMPlacementToTemplateContract
import com.valdano.crm.contract.FCMDataListener
import com.valdano.crm.contract.FCMTokenRefreshListener
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.InterstitialDeliveryListener
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.ZencastBoltDataProvider
import com.valdano.crm.contract.api.drawer.events.DrawerEventsApi
import com.valdano.crm.core.CRMContractProvider
import com.valdano.crm.core.TemplateConverter
import com.valdano.crm.core.TemplateUIConverter
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornSyncManager
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.impl.DrawerEventsApiImpl
import com.valdano.crm.core.placement.interstitial.prioritiser.InterstitialPrioritiser
import com.valdano.crm.core.serialize.gson.GsonProvider
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.CRMKillswitchDao
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InappPlacementViewDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotifInboxViewDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
open class CRMCoreModule(private val context: Context) {
    /**
     * This is a snapshot of CRMContractProvider.crmContracts taken at construction. Every DAO,
     * listener and converter binding below reads from this reference, so a later reassignment of
     * the provider's field is not seen by this module.
     */
    private var crmContracts: CRMContract = CRMContractProvider.crmContracts

    /**
     * The same construction-time snapshot rule applies to the Bullhorn provider, which is the only
     * source of the three Bullhorn API bindings.
     */
    private val bullhornSubsystemAPIProvider: BullhornSubsystemAPIProvider =
        CRMContractProvider.bullhornSubsystemAPIProvider

    /**
     * When the module is built through CRMCoreComponent.Initializer, this is the application
     * context, so singletons holding it keep no activity alive.
     */
    @Provides
    @Singleton
    open fun providesContext() = this.context

    /**
     * The three Bullhorn bindings are not exposed on CRMCoreComponent. They reach code only as
     * dependencies of objects this graph builds or injects.
     */
    @Provides
    @Singleton
    open fun providesBullhornSyncApi(): BullhornSyncApiContract {
        return bullhornSubsystemAPIProvider.provideBullhornSyncApiContract()
    }

    @Provides
    @Singleton
    open fun providesBullhornMessageProviderApi(): MessageProviderApiContract {
        return bullhornSubsystemAPIProvider.provideMessageProvideApiContract()
    }

    @Provides
    @Singleton
    open fun providesBullhornTopicApi(): TopicApiContract {
        return bullhornSubsystemAPIProvider.provideTopicApiContract()
    }

    /**
     * This graph uses the Gson that GsonProvider supplies rather than a default Gson instance.
     */
    @Provides
    @Singleton
    open fun providesGson(): Gson = GsonProvider.getInstance().provideGson()

    /**
     * This provider is open, like several others here, so a subclass module can replace the
     * binding. The non-open DAO providers cannot be overridden.
     */
    @Provides
    @Singleton
    open fun provideCRMDao(): CRMDao {
        return crmContracts.getCRMDBContract().getCRMDao()
    }

    @Provides
    @Singleton
    fun provideCRMMessageDao(): CRMMessageDao {
        return crmContracts.getCRMDBContract().getCRMMessageDao()
    }

    @Provides
    @Singleton
    fun provideCRMPlacementDao(): MessagePlacementDao {
        return crmContracts.getCRMDBContract().getMessagePlacementDao()
    }

    @Provides
    @Singleton
    fun provideNotificationDrawerPlacementDao(): NotificationDrawerPlacementDao {
        return crmContracts.getCRMDBContract().getNotifDrawerPlacementDao()
    }

    @Provides
    @Singleton
    fun provideNotifDrawerViewDao(): NotificationDrawerViewDao {
        return crmContracts.getCRMDBContract().getNotifDrawerViewDao()
    }

    @Provides
    @Singleton
    fun provideCRMBullhornPointersDao(): CRMTopicSyncPointersDao {
        return crmContracts.getCRMDBContract().getCRMTopicSynPointersDao()
    }

    @Provides
    @Singleton
    fun provideMessageInboxViewDao(): NotifInboxViewDao{
        return crmContracts.getCRMDBContract().getMessageInboxViewDao()
    }

    @Provides
    @Singleton
    fun provideCRMKillswitchDao(): CRMKillswitchDao {
        return crmContracts.getCRMDBContract().getCRMKillswitchDao()
    }

    /**
     * The sync manager comes from its getInstance with the module's context rather than a
     * constructor, so the graph holds whatever that call returns. Its fields are filled separately
     * through CRMCoreComponent.inject.
     */
    @Provides
    @Singleton
    fun provideCRMSyncManager(): CRMBullhornSyncManager {
        return CRMBullhornSyncManager.getInstance(context)
    }

    @Provides
    @Singleton
    open fun providePNListener(): PNDeliveryListener {
        return crmContracts.getPNDeliveryListener()
    }

    @Provides
    @Singleton
    open fun provideInterstitialListener(): InterstitialDeliveryListener {
        return crmContracts.getInterstitialDeliveryListener()
    }

    /**
     * This binding is nullable because the contract may supply no listener. Dagger then allows it
     * to be injected only into nullable targets.
     */
    @Provides
    @Singleton
    open fun provideFCMDataListener(): FCMDataListener? {
        return crmContracts.getFCMDataListener()
    }

    /**
     * The same nullable rule applies to the token refresh listener.
     */
    @Provides
    @Singleton
    open fun provideFCMTokenRefreshListener(): FCMTokenRefreshListener? {
        return crmContracts.getFCMTokenRefreshListener()
    }

    @Provides
    @Singleton
    open fun provideAnalyticsContract(): AnalyticsManagerContract {
        return crmContracts.getAnalyticsManagerContract()
    }

    @Provides
    @Singleton
    open fun provideNetworkContract(): CRMNetworkContract {
        return crmContracts.getCRMNetworkContract()
    }

    /**
     * These three bindings split the one InfoProvider from the contract into its device, user and
     * app parts, so each part can be injected on its own.
     */
    @Provides
    @Singleton
    open fun providesDeviceInfoProvider(): InfoProvider.DeviceInfo {
        return crmContracts.getInfoProvider().getDeviceInfoProvider()
    }

    @Provides
    @Singleton
    open fun providesUserInfoProvider(): InfoProvider.UserInfo {
        return crmContracts.getInfoProvider().getUserInfoProvider()
    }

    @Provides
    @Singleton
    open fun providesAppInfoProvider(): InfoProvider.AppInfo {
        return crmContracts.getInfoProvider().getAppInfoProvider()
    }

    /**
     * This calls providesContext() directly instead of taking Context as a parameter. Both resolve
     * to the same module field, so the graph's Context and the one used here are the same object.
     */
    @Provides
    @Singleton
    open fun providesConfigProvider(): CRMConfigProvider {
        return CRMConfigProvider.getInstance(providesContext())
    }

    /**
     * The DAO provider is called directly here rather than injected as a parameter, so the DAO
     * comes straight from the DB contract. It does not go through Dagger's cached binding for
     * NotificationDrawerPlacementDao.
     */
    @Provides
    @Singleton
    open fun providesDrawerApi(): DrawerEventsApi {
        return DrawerEventsApiImpl(provideNotificationDrawerPlacementDao())
    }

    @Provides
    @Singleton
    fun provideDropPlacementViewDao(): DropPlacementViewDao {
        return crmContracts.getCRMDBContract().getDropPlacementViewDao()
    }

    @Provides
    @Singleton
    fun provideDropPlacementDao(): DropPlacementDao {
        return crmContracts.getCRMDBContract().getDropPlacementDao()
    }

    @Provides
    @Singleton
    fun provideInterstitialPlacementViewDao(): InterstitialPlacementViewDao {
        return crmContracts.getCRMDBContract().getInterstitialPlacementViewDao()
    }

    @Provides
    @Singleton
    fun provideInterstitialPlacementDao(): InterstitialPlacementDao {
        return crmContracts.getCRMDBContract().getInterstitialPlacementDao()
    }

    @Provides
    @Singleton
    fun provideZencastBoltDataProvider(): ZencastBoltDataProvider {
        return crmContracts.getBoltProvider()
    }

    @Provides
    @Singleton
    fun provideInterstitialPrioritiser(): InterstitialPrioritiser {
        return InterstitialPrioritiser()
    }

    @Provides
    @Singleton
    fun provideCRMPlacementToTemplateContract(): CRMPlacementToTemplateContract {
        return crmContracts.getPlacementToTemplateContract()
    }

    /**
     * Both template converter bindings may be null. CRMCoreComponent exposes them with the same
     * nullable types, so null passes through to callers unchanged.
     */
    @Provides
    @Singleton
    fun provideTemplateConverter(): TemplateConverter? {
        return crmContracts.getTemplateConverter()
    }

    @Provides
    @Singleton
    fun provideTemplateUIConverter(): TemplateUIConverter? {
        return crmContracts.getTemplateUIConverter()
    }

    @Provides
    @Singleton
    fun provideInappPlacementViewDao(): InappPlacementViewDao {
        return crmContracts.getCRMDBContract().getInappPlacementViewDao()
    }

    @Provides
    @Singleton
    fun provideInappPlacementDao(): InappPlacementDao {
        return crmContracts.getCRMDBContract().getInappPlacementDao()
    }
}
