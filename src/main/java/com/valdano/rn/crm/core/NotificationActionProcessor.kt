/*
 * Turns a notification action intent into a CRM drawer event and an analytics event. process reads
 * the "action" extra, launches a coroutine on TaskManager.taskHT for click or dismiss that reports
 * the messageId to the drawer events API, then builds and sends analytics without waiting for that
 * coroutine.
 */
package com.valdano.rn.crm.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valdano.crm.api.CRMCore
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.util.AnalyticsUtil
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationActionProcessor(
    private val rnCrmContract: RNCrmContract,
    private val crmCore: CRMCore
) {

    fun process(context: Context, intent: Intent?) {
        intent?.extras?.let { extras ->
            val action = intent.getStringExtra("action") ?: return
            when (action) {
                "ACTION_CLICK" -> handleClickAction(extras)
                "ACTION_DISMISS" -> handleDismissAction(extras)
            }
            // Any other action string still reaches here and builds the map, but sends nothing.
            logActionEvents(action, extras)
        }
    }

    private fun handleClickAction(bundle: Bundle): Job {
        return TaskManager.taskHT.launch {
            // Without a messageId the drawer event is skipped silently, while analytics still goes
            // out with "" as messageId.
            val messageId = bundle.getString("messageId") ?: return@launch
            crmCore.provideDrawerEventsApi().drawerPNClickedEvent(messageId)
        }
    }

    private fun handleDismissAction(bundle: Bundle): Job {
        return TaskManager.taskHT.launch {
            val messageId = bundle.getString("messageId") ?: return@launch
            crmCore.provideDrawerEventsApi().drawerPNDismissedEvent(messageId)
        }
    }

    // Any failure while building or sending the analytics event is captured in the returned Result.
    private fun logActionEvents(action: String, bundle: Bundle) = runCatching {
        // "id" and "notificationId" both hold the notificationId extra; absent keys map to ""
        // rather than null.
        val analyticsMap = hashMapOf<String, Any?>(
            "id" to bundle.getString("notificationId", ""),
            "messageId" to bundle.getString("messageId", ""),
            "notificationId" to bundle.getString("notificationId", ""),
            "campaignId" to bundle.getString("campaignId", ""),
            "utm_source" to bundle.getString("utm_source", ""),
            "utm_medium" to bundle.getString("utm_medium", ""),
            "utm_campaign" to bundle.getString("utm_campaign", "")
        )

        val params = bundle.getString("analyticsParams")
        // The raw analyticsParams string, possibly null, goes with the contract's Gson to
        // AnalyticsUtil to add entries to this same map before sending.
        AnalyticsUtil.addParamsToMap(params, rnCrmContract.getGson(), analyticsMap)

        when(action) {
            "ACTION_CLICK" -> rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
                "CRM",
                "NOTIFICATION_CLICK",
                analyticsMap
            )
            "ACTION_DISMISS" -> rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
                "CRM",
                "NOTIFICATION_DISMISS",
                analyticsMap
            )
        }
    }
}
