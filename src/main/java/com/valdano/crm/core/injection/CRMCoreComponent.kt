/*
 * Declares the Dagger graph for the CRM core: a @Singleton component backed only by CRMCoreModule.
 * It hands the CRM's data APIs, processors and callback handlers to code that Dagger does not
 * build itself. The two inject methods fill @Inject fields on objects created elsewhere, while the
 * provide/get methods return objects owned by the graph. The nested Initializer builds the
 * generated component from a Context and gives the module only the application context.
 */
package com.valdano.crm.core.injection

import android.content.Context

import com.valdano.crm.api.drop.DropEventsApi
import com.valdano.crm.api.local.LocalZencastApi
import com.valdano.crm.contract.api.drawer.events.DrawerEventsApi
import com.valdano.crm.contract.api.inapp.InappApi
import com.valdano.crm.contract.api.inbox.InboxDataApi
import com.valdano.crm.contract.api.interstitial.InterstitialDataApi
import com.valdano.crm.core.TemplateConverter
import com.valdano.crm.core.TemplateUIConverter
import com.valdano.crm.core.anchor.callbacks.CRMApplicationStateReceiver
import com.valdano.crm.core.anchor.callbacks.CRMUserLoginStateConsumer
import com.valdano.crm.core.anchor.callbacks.appinstruction.ZencastKSInstructionHandler
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornSyncManager
import com.valdano.crm.core.datasource.config.CRMNotificationsConfigProcessor
import com.valdano.crm.core.datasource.fcm.PhonePeFirebaseMessagingService
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper
import com.valdano.crm.core.injection.module.CRMCoreModule
import com.valdano.crm.core.processor.RawZencastDataProcessor
import com.valdano.kotlin.extension.lock.SingletonHolder
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [CRMCoreModule::class])
interface CRMCoreComponent {

    fun inject(phonePeFirebaseMessagingService: PhonePeFirebaseMessagingService)

    fun inject(crmBullhornSyncManager: CRMBullhornSyncManager)

    fun provideFCMRegistrationHelper(): FcmRegistrationHelper

    fun provideCRMNotificationsConfigProcessor(): CRMNotificationsConfigProcessor

    fun provideKSInstructionHandler(): ZencastKSInstructionHandler

    fun provideUserLoginStateConsumer(): CRMUserLoginStateConsumer

    fun provideCRMApplicationStateReceiver(): CRMApplicationStateReceiver

    fun provideInboxDataApi(): InboxDataApi

    fun provideDrawerEventsApi(): DrawerEventsApi

    fun provideInappDataApi(): InappApi

    fun provideRawZencastProcessor(): RawZencastDataProcessor

    fun provideLocalZencastApi(): LocalZencastApi

    fun provideDropEventsApi(): DropEventsApi

    fun provideInterstitialDataApi(): InterstitialDataApi

    /**
     * Both converters are nullable because the module returns whatever the CRM contract supplies,
     * and that may be null. Callers must handle the absent case.
     */
    fun getTemplateConverter(): TemplateConverter?

    fun getTemplateUIConverter(): TemplateUIConverter?

    class Initializer {
        // Builds the component once, bound to the application context
        companion object : SingletonHolder<CRMCoreComponent, Context>({ context ->
            DaggerCRMCoreComponent.builder().cRMCoreModule(CRMCoreModule(context.applicationContext)).build()
        })
    }

}
