/*
 * Keeps an in-memory registry of callbacks keyed by channel id, so callers can register interest
 * in a channel and later broadcast one SubscriberResult to every callback on it. Every method is
 * @Synchronized on this object, so registration, lookup and publishing never interleave. A channel
 * is bound to the subscriberContext of its first subscriber, and later subscribers must pass an
 * equal context. By default publishResult removes the channel after notifying, so the usual flow
 * is addSubscribe, then publishResult once.
 */
package com.valdano.bullhorn.api.communicator.channel

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

object ChannelOperation {
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class)
    }

    // Hashmap to hold subscriber with channel id string as key
    // Pair's first value, context of subscriber
    // Pair's second value, there could be multiple subscribers listening to same channel id. All of them will be notified with same result.
    private var channels = hashMapOf<String, Pair<Any?, ArrayList<(SubscriberResult) -> Unit>>>()

    @Synchronized
    fun addSubscribe(
        channelId: String,
        subscriberContext: Any?,
        callback: (SubscriberResult) -> Unit
    ): Boolean {
        // A missing channel and an empty callback list are treated the same. Both start a fresh
        // entry, replacing any stored context.
        val subscriberDetail = channels[channelId]
        when {
            subscriberDetail?.second.isNullOrEmpty() -> {
                logger.debug("adding 1st subscriber : $channelId, $callback")
                channels[channelId] = Pair(subscriberContext, arrayListOf(callback))
                return true
            }

            // Contexts are compared with equals, not identity. So two separate
            // SyncCompletedSubscriberContext instances count as the same context, while two
            // unequal contexts on one channel throw.
            subscriberDetail?.first != subscriberContext -> {
                throw RuntimeException(
                    "$channelId is already assigned to other subscriberContext, try providing different" +
                            " channelId or different subscriberContext"
                )
            }

            else -> {
                logger.debug("adding subscriber : $channelId, $callback")
                subscriberDetail?.second?.add(callback)
                return true
            }
        }
    }

    @Synchronized
    fun unsubscribe(channelId: String): Boolean {
        // Drops the whole channel: its context and all of its callbacks, not a single callback.
        return channels.remove(channelId) != null
    }

    @Synchronized
    fun getSubscriberContext(channelId: String): Any? {
        return channels[channelId]?.first
    }

    @Synchronized
    fun getSubscriber(channelId: String): ArrayList<(SubscriberResult) -> Unit>? {
        return channels[channelId]?.second
    }

    @Synchronized
    fun publishResult(
        channelId: String,
        success: Boolean,
        data: Any? = null,
        removeSubscriber: Boolean = true
    ) {
        // Callbacks run on the caller's thread while the monitor is held. An unknown channel
        // notifies nobody.
        getSubscriber(channelId)?.forEach { callback ->
            logger.debug("publishResult : $channelId, $success")
            callback.invoke(SubscriberResult(success, data))
        }
        // With removeSubscriber false the callbacks stay registered and also receive later results
        // on the same channel.
        if (removeSubscriber) {
            unsubscribe(channelId)
        }
    }

    @Synchronized
    fun clear() {
        channels.clear()
    }
}
