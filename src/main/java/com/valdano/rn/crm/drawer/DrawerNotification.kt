/*
 * Base for notifications shown in the system drawer. getBuilder creates a
 * NotificationCompat.Builder on the message's channel and runs updateBuilder, which subclasses
 * override and chain through super to add their own style. CommonData holds the fields that every
 * variant shares.
 */
package com.valdano.rn.crm.drawer

import android.app.PendingIntent
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.valdano.rn.crm.model.NotificationActions

sealed class DrawerNotification {

    abstract val commonData : CommonData
    /**
     * Not open, so no subclass can change it and it is always null here. The handler passes it to
     * the posted-event log unchanged.
     */
    val analyticsData : HashMap<String,Any?>? = null
    open val fullScreenIntent:PendingIntent? = null
    open val notificationPriority:Int? = null
    open val autoCancel:Boolean = true

    /**
     * Also not open, so it is always true.
     */
    val shouldPost: Boolean = true

    open fun updateBuilder(context: Context, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        builder.setContentTitle(commonData.title)
        builder.setContentText(commonData.text)
        builder.setSmallIcon(commonData.smallIcon)
        builder.setColor(commonData.iconTintColor)

        commonData.actions.updateBuilder(builder)

        notificationPriority?.let{
            builder.setPriority(it)
        }
        fullScreenIntent?.let {
            // The true argument marks the full-screen intent as high priority.
            builder.setFullScreenIntent(it, true)
        }
        builder.setAutoCancel(autoCancel)
        return builder
    }

    fun getBuilder(context: Context): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, (commonData.channelId)).also {
            updateBuilder(context, it)
        }
    }

    data class CommonData(
        val notifyId: Int,
        val title: String,
        val text: String,
        @DrawableRes val smallIcon: Int,
        @ColorInt val iconTintColor: Int,
        val channelId: String,
        val actions: NotificationActions
    )
}
