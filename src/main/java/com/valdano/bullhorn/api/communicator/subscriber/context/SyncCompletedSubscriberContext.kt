/*
 * Defines the context used for sync-completed subscriptions. Because equality depends only on the
 * class, ChannelOperation accepts repeat subscribers on one channel even when each one builds a
 * new instance.
 */
package com.valdano.bullhorn.api.communicator.subscriber.context

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.sync.SyncMode

class SyncCompletedSubscriberContext : SubscriberContext(SubscriberType.SYNC_COMPLETED) {

    // All instances are equal; the context carries no state
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return SyncCompletedSubscriberContext::class.java == other?.javaClass
    }

    override fun hashCode(): Int {
        return SyncCompletedSubscriberContext::class.java.hashCode()
    }

    /**
     * Both sync properties return null, since this context is tied to no particular sync type or
     * mode.
     */
    override val messageSyncType: MessageSyncType?
        get() = null

    override val syncMode: SyncMode?
        get() = null
}
