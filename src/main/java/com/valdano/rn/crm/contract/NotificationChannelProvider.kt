/*
 * Registers notification channels with the system. Subclasses supply the full channel list and a
 * default channel, and initChannels creates the whole list in one NotificationManagerCompat call.
 */
package com.valdano.rn.crm.contract

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat

abstract class NotificationChannelProvider(
    context: Context,
) {
    /**
     * Created once from the constructor's context and reused by every initChannels call.
     */
    private val notificationManager = NotificationManagerCompat.from(context)

    fun initChannels() =
        notificationManager.createNotificationChannelsCompat(getChannels())

    protected abstract fun getChannels(): List<NotificationChannelCompat>

    abstract fun getDefaultChannel(): NotificationChannelCompat
}
