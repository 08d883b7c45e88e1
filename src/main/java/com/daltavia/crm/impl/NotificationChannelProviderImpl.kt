/*
 * Supplies one high-importance notification channel whose id, name and description come from
 * string resources and which has no sound; that channel is also the default.
 */
package com.daltavia.crm.impl

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.daltavia.R
import com.valdano.rn.crm.contract.NotificationChannelProvider

class NotificationChannelProviderImpl(
    context: Context
) : NotificationChannelProvider(context) {

    private val channels = NotificationChannelCompat.Builder(
        context.getString(R.string.default_notification_channel_id),
        NotificationManagerCompat.IMPORTANCE_HIGH
    )
        .setName(context.getString(R.string.default_notification_channel_name))
        .setDescription(context.getString(R.string.default_notification_channel_description))
        .setSound(null, null)
        .build()
        .let { mutableListOf(it) }

    /**
     * Property initializers run in declaration order before this block, so channels already holds
     * the channel when initChannels runs.
     */
    init {
        initChannels()
    }

    override fun getChannels(): List<NotificationChannelCompat> {
        return channels
    }

    override fun getDefaultChannel(): NotificationChannelCompat {
        return getChannels()[0]
    }
}
