/*
 * Reports whether the app may show notifications, for the whole app or for one channel, and
 * whether full-screen intents are allowed. isNotificationsEnabled reads a fresh snapshot from
 * getCurrentSettings, which pairs the app-wide switch with a per-channel map from getChannelsInfo.
 * Nothing is cached between calls, and errors become false rather than being thrown.
 */
package com.valdano.rn.crm.util

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics

object NotificationUtils {

    fun isNotificationsEnabled(
        context: Context,
        channelId: String?
    ): Boolean {
        // A null or unknown channelId matches no key, so the result falls back to the app-wide
        // switch. Any RuntimeException while reading settings yields false.
        return try {
            val settings = getCurrentSettings(context)
            // A matching channel's state applies only while the app-wide setting is enabled
            settings.channels?.forEach { (key, value) ->
                if (key == channelId) {
                    return value && settings.isAppEnabled
                }
            }
            settings.isAppEnabled
        } catch (exception: RuntimeException) {
            false
        }
    }

    fun isFullScreenNotificationEnabled(context: Context): Boolean {
        // Below API 34 there is no full-screen permission to check, so it is treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true
        }

        // Failures are reported to Crashlytics and read as not allowed.
        return runCatching {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.canUseFullScreenIntent()
        }.onFailure {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("RNCrm :: isFullScreenNotificationEnabled", it))
        }.getOrDefault(false)
    }

    private fun getCurrentSettings(context: Context): NotificationSettings {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return NotificationSettings(
            notificationManagerCompat.areNotificationsEnabled(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getChannelsInfo(
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                )
            } else {
                null
            }
        )
    }

    private fun getChannelsInfo(manager: NotificationManager): HashMap<String, Boolean> {
        val map = HashMap<String, Boolean>()
        manager.notificationChannels?.forEach {
            // A channel counts as enabled unless its importance is NONE, so LOW and HIGH both map
            // to true.
            map[it.id] = it.importance != NotificationManager.IMPORTANCE_NONE
        }
        return map
    }

    data class NotificationSettings(
        val isAppEnabled: Boolean,
        val channels: Map<String, Boolean>?
    )
}
