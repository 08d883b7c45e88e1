/*
 * Describes a drawer notification with expandable text, adding an optional subtext, large icon,
 * big-text style and sound choice over the fields set by the base updateBuilder.
 */
package com.valdano.rn.crm.drawer

import android.content.Context
import android.graphics.Bitmap
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat

data class BigTextNotification(
    override val commonData: CommonData,
    private var bigText: String?,
    private val largeIcon: Bitmap? = null,
    private val headerSubText: String? = null,
    private val shouldSound: Boolean? = null
) : DrawerNotification() {

    override fun updateBuilder(context: Context, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        super.updateBuilder(context, builder)
        headerSubText?.let { builder.setSubText(it) }
        largeIcon?.let { builder.setLargeIcon(it) }
        bigText?.let {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(it))
        }
        // Three cases: null leaves the builder's sound as it was, true sets the default
        // notification sound, and false clears the sound with setSound(null).
        shouldSound?.let {
            if (it) builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            else builder.setSound(null)
        }

        return builder
    }
}
