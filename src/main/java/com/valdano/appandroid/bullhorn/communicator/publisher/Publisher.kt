/*
 * Forwards context lookups and results to ChannelOperation, either for one channel with optional
 * data or for each id in a list with null data. removeSubscriber defaults to true, and an empty
 * list sends nothing.
 */
package com.valdano.appandroid.bullhorn.communicator.publisher

import com.valdano.bullhorn.api.communicator.channel.ChannelOperation

object Publisher {
    fun getSubscriberContext(channelId: String): Any? {
        return ChannelOperation.getSubscriberContext(channelId)
    }

    fun publishResult(
        channelIds: ArrayList<String>,
        success: Boolean,
        removeSubscriber: Boolean = true
    ) {
        for (channelId in channelIds) {
            ChannelOperation.publishResult(channelId, success, null, removeSubscriber)
        }
    }

    fun publishResult(
        channelId: String,
        success: Boolean,
        data: Any?,
        removeSubscriber: Boolean = true
    ) {
        ChannelOperation.publishResult(channelId, success, data, removeSubscriber)
    }
}
