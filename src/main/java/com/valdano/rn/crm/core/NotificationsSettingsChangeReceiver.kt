/*
 * Listens for system notification block-state changes and reports them through the injected
 * AnalyticsUtil. App-level changes are reported only when notifications become blocked, while
 * channel-level changes are reported both ways.
 */
package com.valdano.rn.crm.core

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.valdano.rn.crm.util.AnalyticsUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NotificationsSettingsChangeReceiver : Hilt_NotificationsSettingsChangeReceiver() {
    @Inject
    lateinit var analyticsUtil: AnalyticsUtil

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent?.extras == null) return

        val extras = intent.extras
        when (intent.action) {
            NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED -> {
                // EXTRA_BLOCKED_STATE is true when blocked, so enabled is its negation; unblocking
                // the app sends no event.
                val enabled = !extras!!.getBoolean(NotificationManager.EXTRA_BLOCKED_STATE)
                if (!enabled) {
                    analyticsUtil.sendAppNotificationSettingsChangedEvent(enabled)
                }
            }
            NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED -> {
                // If the extra is missing, channelId is null and is passed on unchanged.
                val channelId =
                    extras!!.getString(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID)
                val enabled = !extras.getBoolean(NotificationManager.EXTRA_BLOCKED_STATE)
                analyticsUtil.sendNotificationChannelSettingsChangedEvent(channelId, enabled)
            }
        }
    }
}
