/*
 * Base type for subscriber contexts. Each subclass fixes its SubscriberType and supplies an
 * optional message sync type and sync mode, either of which may be null.
 */
package com.valdano.bullhorn.api.communicator.subscriber.context

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.sync.SyncMode

abstract class SubscriberContext(val type: SubscriberType) {
    abstract val messageSyncType: MessageSyncType?
    abstract val syncMode: SyncMode?
}
