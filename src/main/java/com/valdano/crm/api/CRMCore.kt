/*
 * Process-wide CRM entry point, reached through its companion singleton holder, that must be
 * initialised before use. initialize first registers the init data, contract and Bullhorn provider
 * with CRMContractProvider, then fills every lateinit field from the CRMCoreComponent initializer.
 * The suspend callbacks for config, app state and user state forward straight to the processor,
 * receiver and consumer resolved there, and the provide methods return the resolved APIs. Calling
 * any of these before initialize throws UninitializedPropertyAccessException, because the fields
 * are lateinit.
 */
package com.valdano.crm.api

import android.content.Context
import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.crm.api.drop.DropEventsApi
import com.valdano.crm.api.local.LocalZencastApi
import com.valdano.crm.contract.CRMContract
import com.valdano.crm.contract.CRMNotificationsConfigModel
import com.valdano.crm.contract.api.drawer.events.DrawerEventsApi
import com.valdano.crm.contract.api.inapp.InappApi
import com.valdano.crm.contract.api.inbox.InboxDataApi
import com.valdano.crm.contract.api.interstitial.InterstitialDataApi
import com.valdano.crm.contract.model.CRMInitData
import com.valdano.crm.core.CRMContractProvider
import com.valdano.crm.core.anchor.callbacks.CRMApplicationStateReceiver
import com.valdano.crm.core.anchor.callbacks.CRMUserLoginStateConsumer
import com.valdano.crm.core.anchor.callbacks.appinstruction.ZencastKSInstructionHandler
import com.valdano.crm.core.datasource.config.CRMNotificationsConfigProcessor
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper
import com.valdano.crm.core.injection.CRMCoreComponent
import com.valdano.crm.core.processor.RawZencastDataProcessor
import com.valdano.crm.exception.ClassNotInitialisedException
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs
import java.util.concurrent.atomic.AtomicBoolean

public class CRMCore private constructor() {

    /**
     * Set to true only after setup completes, so a call that throws partway leaves it false and
     * the next initialize call runs the whole setup again.
     */
    private val isCRMCoreInitialised = AtomicBoolean(false)

    private lateinit var applicationStateReceiver: CRMApplicationStateReceiver
    private lateinit var userLoginStateConsumer: CRMUserLoginStateConsumer
    private lateinit var fcmRegistrationHelper: FcmRegistrationHelper
    private lateinit var crmNotificationsConfigProcessor: CRMNotificationsConfigProcessor
    private lateinit var rawZencastDataProcessor: RawZencastDataProcessor
    private lateinit var zencastKSInstructionHandler: ZencastKSInstructionHandler
    private lateinit var dropEventsApi: DropEventsApi
    private lateinit var inboxDataApi: InboxDataApi
    private lateinit var localZencastApi: LocalZencastApi
    private lateinit var drawerEventsApi: DrawerEventsApi
    private lateinit var interstitialDataApi: InterstitialDataApi
    private lateinit var inappApi: InappApi


    /**
     * The companion doubles as the singleton holder; with the constructor private, this lambda is
     * the only place an instance is created.
     */
    public companion object : SingletonHolderWithoutArgs<CRMCore>({ CRMCore() })

    /**
     * Declares ClassNotInitialisedException for Java callers. Once a call has succeeded, later
     * calls do nothing, so their arguments are ignored.
     */
    @Throws(ClassNotInitialisedException::class)
    public fun initialize(
        context: Context,
        initData: CRMInitData,
        contractProvider: CRMContract,
        bullhornSubsystemAPIProvider: BullhornSubsystemAPIProvider
    ) {
        if (!isCRMCoreInitialised.get()) {
            // Contract registration happens before any dependency is resolved from the component.
            CRMContractProvider.initialise(initData, contractProvider, bullhornSubsystemAPIProvider)
            initProperties(context)
            isCRMCoreInitialised.set(true)
        }
    }


    /**
     * Resolves every dependency from the component initializer for this context; each lateinit
     * field is assigned here and nowhere else.
     */
    private fun initProperties(context: Context) {
        CRMCoreComponent.Initializer.getInstance(context).let {
            fcmRegistrationHelper = it.provideFCMRegistrationHelper()
            applicationStateReceiver = it.provideCRMApplicationStateReceiver()
            userLoginStateConsumer = it.provideUserLoginStateConsumer()
            localZencastApi = it.provideLocalZencastApi()
            inboxDataApi = it.provideInboxDataApi()
            dropEventsApi = it.provideDropEventsApi()
            crmNotificationsConfigProcessor = it.provideCRMNotificationsConfigProcessor()
            zencastKSInstructionHandler = it.provideKSInstructionHandler()
            drawerEventsApi = it.provideDrawerEventsApi()
            rawZencastDataProcessor = it.provideRawZencastProcessor()
            interstitialDataApi = it.provideInterstitialDataApi()
            inappApi = it.provideInappDataApi()
        }
    }

    /**
     * Hands new notification config to the processor; needs a completed initialize.
     */
    public suspend fun onConfigUpdated(crmConfigModel: CRMNotificationsConfigModel, context: Context) {
        crmNotificationsConfigProcessor.onConfigReceived(crmConfigModel, context)
    }

    /**
     * Forwards app lifecycle changes to the receiver; needs a completed initialize.
     */
    public suspend fun onAppStateChanged(context: Context, type: AppStateType) {
        applicationStateReceiver.onAppStateChanged(context, type)
    }

    /**
     * Forwards login-state changes to the consumer; needs a completed initialize.
     */
    public suspend fun onUserStateChanged(context: Context, type: UserStateType) {
        userLoginStateConsumer.onUserStateChanged(context, type)
    }

    /**
     * This and the other provide methods return the instances fixed at initialize time, so
     * repeated calls return the same object.
     */
    public fun provideInboxDataApi(): InboxDataApi {
        return inboxDataApi
    }

    public fun provideDrawerEventsApi(): DrawerEventsApi {
        return drawerEventsApi
    }

    public fun provideLocalZencastApi(): LocalZencastApi {
        return localZencastApi
    }

    public fun provideInterstitialDataApi(): InterstitialDataApi {
        return interstitialDataApi
    }

    public fun provideInappWidgetDataApi(): InappApi {
        return inappApi
    }
}
