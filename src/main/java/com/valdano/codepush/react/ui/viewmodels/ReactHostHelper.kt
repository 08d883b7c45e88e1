/*
 * Gets a React instance manager with a ready context, then loads a bundle file into it once the
 * bundle answers a ping. The first method works on the taskHT task to get the warmed context, then
 * switches to taskUI. There it registers an ack receiver keyed by the app's unique id and pings
 * the bundle. When the ack arrives, it loads the script and calls the listener's onInit.
 * Exceptions are recorded to Crashlytics, not rethrown, so a failure leaves onInit uncalled.
 */
package com.valdano.codepush.react.ui.viewmodels

import android.app.Application
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.android.nirvana.v2.models.AppManifest
import com.valdano.codepush.AckReceiverHelper
import com.valdano.codepush.IAckReceiver
import com.valdano.codepush.react.core.BundleReactInstanceManager
import com.valdano.codepush.react.utils.ReactInstanceManagerListener
import com.valdano.plugin.framework.plugins.IPluginHost
import com.valdano.plugin.framework.utils.Mutable
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object ReactHostHelper {

    fun getReactInstanceManagerAndLoadScript(
        application: Application,
        appManifest: AppManifest,
        bundlePath: String,
        type : String,
        reactInstanceManagerListener: ReactInstanceManagerListener,
        mutablePluginHost: Mutable<IPluginHost?>?
    ) {
        TaskManager.taskHT.launch {
            getReactInstanceWithWarmedContext(application, type) { reactContext, reactInstanceManager ->
                TaskManager.taskUI.launch {
                    try {
                        val ackReceiverHelper = AckReceiverHelper()
                        // The receiver is registered before the ping goes out, so an
                        // acknowledgement sent straight back still finds a callback.
                        ackReceiverHelper.register(application, appManifest.appUniqueId, object : IAckReceiver {
                            override fun ackReceivedFromBundle(type: String) {
                                TaskManager.taskUI.launch {
                                    // The ack can arrive after the instance is gone, and then
                                    // nothing is loaded.
                                    if (reactContext.hasActiveReactInstance()) {
                                        val catalystInstance = reactContext.catalystInstance
                                        try {
                                            // The bundle path is both the file name and the source
                                            // URL, and true loads it synchronously. onInit runs
                                            // only if this call does not throw.
                                            catalystInstance?.loadScriptFromFile(bundlePath, bundlePath, true)
                                            reactInstanceManagerListener.onInit(reactInstanceManager, mutablePluginHost)
                                        } catch (e: Exception) {
                                            // The trailing "0" separates failures while loading
                                            // after the ack from failures while registering or
                                            // pinging, recorded below.
                                            FirebaseCrashlytics.getInstance().recordException(Exception("ack error in React host 0 ${e.message}"))
                                        }
                                    }
                                }
                            }
                        })
                        ackReceiverHelper.sendPingToBundle(reactContext)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("ack error in React host ${e.message}"))
                    }
                }
            }
        }
    }

    /**
     * Can be used to warm-up react context
     */
    fun getReactInstanceWithWarmedContext(
        application: Application,
        type: String,
        block: (reactContext: ReactContext, reactInstanceManager: ReactInstanceManager) -> Unit
    ) {

        TaskManager.taskHT.launch {
            val reactInstanceManager = BundleReactInstanceManager.get(
                application,
                BundleReactInstanceManager.defaultOptions("nucleus/index.bundle"),
                type,
            )
            // With no context yet, the listener is added before creation starts so the
            // initialization event is not missed.
            if (reactInstanceManager.currentReactContext == null) {
                reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        // The listener removes itself, so a later context initialization does not
                        // run the block again.
                        reactInstanceManager.removeReactInstanceEventListener(this)
                        TaskManager.taskHT.launch {
                            // The block runs half a second after initialization, on a new taskHT
                            // coroutine.
                            delay(500)
                            block(context, reactInstanceManager)
                        }
                    }
                })
                // This runs only when no context exists yet.
                reactInstanceManager.createReactContextInBackground()
            } else {
                // An existing context is passed straight to the block, with no delay.
                block(reactInstanceManager.currentReactContext!!, reactInstanceManager)
            }
        }

    }
}
