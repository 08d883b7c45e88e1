/*
 * Thin entry point over ChannelOperation that registers a callback for a channel id with an
 * optional subscriber context, and resets subscriptions through it.
 */
package com.valdano.appandroid.bullhorn.communicator.subscriber

import com.valdano.bullhorn.api.communicator.channel.ChannelOperation
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult

object Subscriber {

    fun addSubscribe(
        channelId: String,
        callback: (SubscriberResult) -> Unit,
        subscriberContext: Any?
    ): Boolean {
        // ChannelOperation takes the context before the callback.
        return ChannelOperation.addSubscribe(channelId, subscriberContext, callback)
    }

    fun clear() {
        ChannelOperation.clear()
    }
}
