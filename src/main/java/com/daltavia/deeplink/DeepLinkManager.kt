/*
 * Turns an incoming Intent into a navigation payload and opens ReactMicroAppActivity with it. The
 * path is registerIntent, then onHandleIntent, then getNavPayload. getNavPayload first lets
 * NotificationActionProcessor handle the intent, then routes through RoutingManager. It uses
 * NotificationResolver when a JSON "legacyMessage" extra is present, and DeeplinkResolver
 * otherwise. Once the activity is started, the single registered DeepLinkCallBack is notified. The
 * context must be an Activity, because it is cast to one when routing.
 */
package com.daltavia.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair
import com.daltavia.deeplink.visitor.RoutingManager
import com.daltavia.deeplink.visitor.resolver.DeeplinkResolver
import com.daltavia.deeplink.visitor.resolver.NotificationResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.crm.core.NotificationActionProcessor
import com.valdano.rn.crm.model.legacy.Message

class DeepLinkManager(
    private val context: Context,
    private val coreConfig: CoreConfig,
    private val gson: Gson,
    private val notificationActionProcessor: NotificationActionProcessor,
    private val analytics: RNAnalytics
) : OnTaskCompletedCallBack {
    /**
     * Holds only one callback, which registerCallback replaces. While it is null, completion goes
     * unreported.
     */
    private var deepLinkCallBack: DeepLinkCallBack? = null

    init {
        DeepLinkMatcher(1).registerAllPatterns();
    }

    fun registerIntent(intent: Intent?) {
        // A null intent is recorded to Crashlytics, and no activity is started and no callback is
        // fired.
        if (intent == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("DeeplinkManager :: empty Intent"))
            return
        }
        onHandleIntent(intent)
    }

    private fun getNavPayload(intent: Intent?, isAppKill: Boolean): Pair<String, String>? {
        if (intent == null) {
            return null
        }
        notificationActionProcessor.process(context, intent)
        val messageString = intent.getStringExtra("legacyMessage")
        // The extra is parsed with Gson. If the extra is absent, message is null and routing goes
        // down the deeplink branch.
        val message = messageString?.let { gson.fromJson(messageString, Message::class.java) }
        // This cast throws if the context is not an Activity. The manager passes itself in both
        // callback positions.
        val deeplinkManager = RoutingManager(context as Activity, this, this)
        return if (message != null) {
            deeplinkManager.processRouting(
                NotificationResolver(
                    message, isAppKill
                )
            )
        } else deeplinkManager.processRouting(DeeplinkResolver(intent, isAppKill))
    }

    fun registerCallback(deepLinkQueueCallback: DeepLinkCallBack) {
        this.deepLinkCallBack = deepLinkQueueCallback
    }

    private fun onHandleIntent(intent: Intent) {
        // Calls from this path always pass isAppKill as false.
        val payload = getNavPayload(intent, false)
        // If routing yields null, both extras are put as null, and the activity is still started.
        val newIntent = Intent(context, ReactMicroAppActivity::class.java).apply {
            putExtra("appUniqueId", "AppBundleConfig")
            putExtra("payload", payload?.first)
            putExtra("key", payload?.second)
        }
        context.startActivity(newIntent)
        // The callback fires as soon as startActivity returns, not when the started activity
        // finishes.
        onExecutionCompleted()
    }


    private fun onExecutionCompleted() {
        deepLinkCallBack?.onDeepLinkExecutionCompleted()
    }

    interface DeepLinkCallBack {
        fun onDeepLinkExecutionCompleted()
    }
}
