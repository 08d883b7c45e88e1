/*
 * Routes app lifecycle events to CRM work. A start checks the FCM token, runs the CRM sync and
 * clears dismissed notifications. A background wake runs the push-schedule sync, and creation
 * subscribes an observer to the bolt data provider. Any other state does nothing.
 */
package com.valdano.crm.core.anchor.callbacks

import android.content.Context
import com.valdano.crm.api.AppStateType
import com.valdano.crm.contract.ZencastBoltDataObserver
import com.valdano.crm.contract.ZencastBoltDataProvider
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper
import com.valdano.crm.core.dismissal.NotificationCleanupProcessor
import com.valdano.crm.core.processor.RawZencastDataProcessor
import com.valdano.crm.core.utility.Logger
import dagger.Lazy

class CRMApplicationStateReceiver(
    private val pnScheduleSyncConsumer: PNScheduleSyncConsumer,
    private val syncConsumer: CRMSyncAnchorConsumer,
    private val notificationCleanupProcessor: NotificationCleanupProcessor,
    private val boltDataProvider: ZencastBoltDataProvider,
    private val rawZencastDataProcessor: RawZencastDataProcessor,
) {
    private val triggerSource = CRMApplicationStateReceiver::class.java.simpleName

    /**
     * Must be assigned before an APP_STARTED event arrives, or reading the lateinit property
     * throws. The Lazy wrapper delays building the helper until get() is first called.
     */
    lateinit var fcmRegistrationHelper: Lazy<FcmRegistrationHelper>

    suspend fun onAppStateChanged(context: Context, appstateType: AppStateType) {
        when (appstateType) {
            AppStateType.APP_STARTED -> acbOnApplicationStarted(context)
            AppStateType.APP_BG_AWAKE -> pnScheduleSyncConsumer.initiateSync(context)
            AppStateType.APP_CREATED -> boltDataProvider.subscribe(object : ZencastBoltDataObserver {

            })
            else -> {}
        }
    }

    /**
     * The FCM check is awaited before the sync starts. processDismissal then runs a second time
     * here, because syncConsumer already calls it under its own trigger source.
     */
    private suspend fun acbOnApplicationStarted(context: Context) {
        Logger.debug("acbOnAppSessionChanged: checkAndRegisterFCMTokenIfNeeded")
        fcmRegistrationHelper.get().checkAndRegisterFCMTokenIfNeeded()
        syncConsumer.initiateSync(context)
        notificationCleanupProcessor.processDismissal(triggerSource)
    }
}
