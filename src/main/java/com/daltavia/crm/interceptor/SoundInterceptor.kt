/*
 * Plays a custom sound when a drawer notification is intercepted, if the core config allows it.
 * The interceptor reads a "soundType" redirection parameter from the click navigation and maps it
 * to a raw audio resource, or returns without playing anything. Playback runs on the TaskManager
 * IO scope. Failures are reported to Crashlytics instead of reaching the caller.
 */
package com.daltavia.crm.interceptor

import android.content.Context
import android.media.MediaPlayer
import com.daltavia.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.crm.contract.InterceptionData
import com.valdano.rn.crm.contract.NotificationInterceptor
import com.valdano.rn.crm.drawer.DrawerNotification
import com.valdano.rn.crm.util.getRedirectionParam
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SoundInterceptor(val context: Context, private val coreConfig: CoreConfig) :
    NotificationInterceptor {

    override fun intercept(
        notification: DrawerNotification,
        data: InterceptionData
    ) {
        // The config flag is checked first, so the click navigation is not read at all while
        // custom sounds are off.
        if (!coreConfig.isCustomPnSoundEnabled) return
        val soundType = data.clickNav.getRedirectionParam("soundType")
        // "PRIORITY" selects the priority sound, and "NONE" returns from intercept without playing
        // anything. Any other value, including one not covered by these cases, plays the default
        // sound.
        val id = when (soundType) {
            "PRIORITY" -> R.raw.notification_priority
            "NONE" -> return
            else -> R.raw.notification_default
        }
        playSound(id)
    }

    /**
     * The returned Job is ignored by intercept, so notification handling does not wait for the
     * sound to start.
     */
    private fun playSound(id: Int): Job = TaskManager.taskIO.launch {
        try {
            // No reference to the player is kept: it releases itself in its completion listener.
            // If MediaPlayer.create fails it returns null, and the resulting exception is caught
            // below.
            MediaPlayer.create(context, id).apply { setOnCompletionListener { it.release() } }.start()
        } catch (e: Exception) {
            // The original exception is wrapped under a fixed message so the recorded report shows
            // that it came from sound playback.
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("playSound failed", e))
        }
    }

    companion object
}
