/*
 * Launcher activity that rejects a repackaged build, validates the device, then sends logged-in
 * users to the React micro-app screen and shows Compose themed content otherwise. Both branches
 * then request notification permission, report APP_STARTED to CRM, fetch the request-encryption
 * key, log mock-location apps, flush queued analytics, start Nirvana workflows and post APP_OPEN
 * with the font scale.
 */
package com.daltavia

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.daltavia.analytics.fontScale
import com.daltavia.dagger.module.AppSingletonModule
import com.daltavia.mocklocation.MockLocationHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.crm.api.AppStateType
import com.valdano.ncore.network.service.security.encryption.KeyStoreRepository
import com.valdano.ncore.preference.CoreConfig
import com.valdano.realtime.ServerTime
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.crm.RNCrm
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.model.PermissionDeniedDialogOptions
import com.valdano.rn.permissions.model.PermissionRationaleSheetOptions
import com.valdano.rn.permissions.model.PermissionRequest
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var analytics: RNAnalytics

    @Inject
    lateinit var rnCrm: RNCrm

    @Inject
    lateinit var coreConfig: CoreConfig

    @Inject
    lateinit var nirvanaObjectFactory : dagger.Lazy<NirvanaObjectFactory>

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Refuse to run when the app has been repackaged under another package name.
        if("com" + ".fos" != packageName) {
            // The mismatch is recorded as a non-fatal Crashlytics exception; returning skips all
            // setup below.
            FirebaseCrashlytics.getInstance().recordException(Exception("Cloned App"))
            finishAndRemoveTask()
            return
        }
        AppValidator.validateDevice(applicationContext)
        // Passing null instead of savedInstanceState means a recreated activity gets no restored
        // state from the superclass.
        super.onCreate(null)
        if(coreConfig.isLoggedIn()){
            val intent = Intent(this, ReactMicroAppActivity::class.java)
            intent.putExtra("appUniqueId", "AppBundleConfig")
            startActivity(intent)
            finish()
        } else {
            setContent(content = ComposableSingletons.themedContent)
        }
        // This and everything after it runs on both branches, even after finish() for logged-in
        // users.
        requestNotificationPermission()

        // The CRM call runs in TaskManager.taskHT's coroutine, so it is not awaited here;
        // this@MainActivity is needed because this inside launch is the coroutine scope.
        TaskManager.taskHT.launch {
            val crmCore = rnCrm.crmCore
            crmCore.onAppStateChanged(this@MainActivity, AppStateType.APP_STARTED)
        }
        KeyStoreRepository.getPublicKeyForRequestEncryption(this, coreConfig)
        MockLocationHelper(this).logMockLocationAppListAsync()
        AppSingletonModule.getInstance(this).provideAnalytics().pushQueuedEvents(true)
        nirvanaObjectFactory.get().workflowFacade.startNirvanaDefaultWorkflows()
        logAppOpenEvent()
    }

    private fun logAppOpenEvent() {
        // A configuration font scale of 1.3 is sent on the event as the string "1.3".
        val fontScale: Float = getResources().getConfiguration().fontScale
        val eventBuilder = analytics.newEventBuilder("APP_OPEN").fontScale(fontScale.toString())
        val event = eventBuilder.build()
        analytics.postEvent(event);
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from background requests server time again.
        ServerTime.getCurrentServerTime(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun requestNotificationPermission() {
        val request = buildNotificationPermissionRequest()
        // The granted flag is ignored.
        RNPermissions.request(request) { _: Boolean ->

        }
    }

    /**
     * Dialog texts are read from string resources when the request is built, so they follow the
     * current locale.
     */
    private fun buildNotificationPermissionRequest() = PermissionRequest(
        permission = Manifest.permission.POST_NOTIFICATIONS,
        rationaleSheetOptions = PermissionRationaleSheetOptions(
            title = getString(R.string.enable_push_notifications),
            description = listOf(getString(R.string.get_regular_updates_via_notifications)),
            positiveBtnText = getString(R.string.ok),
            imageUrl =
            "https://static-images.example/images/pb/577/385/notification_permission.png"
        ),
        deniedDialogOptions = PermissionDeniedDialogOptions(
            title = getString(R.string.notification_title),
            description = getString(R.string.notification_denied_content),
            icon = R.drawable.ic_outline_notification,
        ),
        false
    )

}
