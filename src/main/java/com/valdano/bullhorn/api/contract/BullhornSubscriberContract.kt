/*
 * Registers a callback on a channel id under a context, and clears all registrations. Note that
 * the parameter order differs from ChannelOperation.addSubscribe.
 */
package com.valdano.bullhorn.api.contract

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult

interface BullhornSubscriberContract {
    fun addSubscribe(
        channelId: String,
        callback: (SubscriberResult) -> Unit,
        subscriberContext: Any?
    ): Boolean
    fun clear()
}
