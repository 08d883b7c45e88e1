/*
 * Hands an incoming deep-link intent to a DeepLinkManager and closes itself when the manager
 * reports completion through DeepLinkCallBack. onCreate starts the default Nirvana workflows after
 * super.onCreate. It then builds the manager from the injected config and the lazily resolved
 * Gson, notification processor and analytics, registers itself as callback and passes the
 * launching intent.
 */
package com.daltavia

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.daltavia.deeplink.DeepLinkManager
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.crm.core.NotificationActionProcessor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DeeplinkHandlerActivity : Hilt_DeeplinkHandlerActivity(), DeepLinkManager.DeepLinkCallBack {
    private var deepLinkManager: DeepLinkManager? = null

    companion object

    @Inject
    lateinit var gson: dagger.Lazy<Gson>

    @Inject
    lateinit var notificationActionProcessor: dagger.Lazy<NotificationActionProcessor>

    @Inject
    lateinit var nirvanaObjectFactory: NirvanaObjectFactory

    @Inject
    lateinit var analytics: dagger.Lazy<RNAnalytics>

    @Inject
    lateinit var coreConfig: CoreConfig
    override fun onCreate(savedInstanceState: Bundle?) {
        // The portrait request is set before super.onCreate and is skipped only when the device
        // runs API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        startNirvanaWorkflow()
        deepLinkManager = DeepLinkManager(
            this,
            coreConfig,
            gson.get(),
            notificationActionProcessor.get(),
            analytics.get()
        )
        // Registering the callback before the intent means the manager already has a listener when
        // it begins on the intent.
        deepLinkManager?.registerCallback(this)
        deepLinkManager?.registerIntent(intent)
    }

    private fun startNirvanaWorkflow() {
        nirvanaObjectFactory.workflowFacade.startNirvanaDefaultWorkflows()
    }

    override fun onDeepLinkExecutionCompleted() {
        // Finishing here is the only place this class closes itself, once the manager reports the
        // link handled.
        finish()
    }
}
