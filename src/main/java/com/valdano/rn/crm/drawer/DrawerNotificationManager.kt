/*
 * Posts and cancels drawer notifications through NotificationManagerCompat, using the notify id
 * carried in each notification's common data. The notification supplies its own builder. A
 * BigPictureNotification first loads its images and is built and posted from the completion
 * callback. Other notifications are built and posted at once. Every post gets
 * FLAG_ONLY_ALERT_ONCE, and any image load failure is reported as an analytics event after the
 * post.
 */
package com.valdano.rn.crm.drawer

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.valdano.rn.crm.contract.RNCrmContract

class DrawerNotificationManager(private val context: Context, private val rnCrmContract: RNCrmContract) {

    /**
     * Resolved on first use, so the compat manager is only obtained once a notification is posted
     * or dismissed.
     */
    private val notificationManager by lazy {
        NotificationManagerCompat.from(context)
    }

    fun postNotification(notification: DrawerNotification) {
        val notificationBuilder = notification.getBuilder(context = context)
        val notifyId = notification.commonData.notifyId
        if (notification is BigPictureNotification) {
            // The build and post happen inside the callback so that whatever the image load
            // applied to the builder is included; a failed load still posts the notification.
            notification.loadImages(context, notificationBuilder) { iconException, imageLoaderException ->
                val notificationToPost = notificationBuilder.build()
                notify(notificationToPost, notifyId)
                logImageLoadExceptions(iconException, imageLoaderException, notifyId)
            }
        } else {
            val notificationToPost = notificationBuilder.build()
            notify(notificationToPost, notifyId)
        }
    }

    fun dismissNotification(notifyId: Int) {
        notificationManager.cancel(notifyId)
    }

    /**
     * Any exception thrown while posting is caught by runCatching and returned as a Result rather
     * than propagated to the caller.
     */
    private fun notify(notification: Notification, notifyId: Int, isGroupNotification: Boolean = false) = kotlin.runCatching {
        if (!isGroupNotification) {
            // With this flag, reposting under the same notifyId updates the existing entry without
            // sounding or vibrating again.
            notification.flags = notification.flags or Notification.FLAG_ONLY_ALERT_ONCE
        }
        notificationManager.notify(notifyId, notification)
    }

    private fun logImageLoadExceptions(iconException: Exception?, imageLoaderException: Exception?, notifyId: Int) {
        // An event is sent only when at least one load failed; the message of the exception that
        // is null is sent as null.
        if (iconException != null || imageLoaderException != null) {
            rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
                "CRM", "NOTIFICATION_IMAGE_LOAD_FAILED", hashMapOf(
                    "exception" to imageLoaderException?.message,
                    "iconException" to iconException?.message,
                    "notificationId" to notifyId
                )
            )
        }
    }
}
