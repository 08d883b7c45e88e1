/*
 * Subscriber context of type TOPIC_ID that carries a topic id plus the sync mode and message sync
 * type, which the base class reads through overrides; none of them has a default.
 */
package com.valdano.appandroid.bullhorn.communicator.subscriber.context

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberType
import com.valdano.bullhorn.api.communicator.subscriber.context.SubscriberContext
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.sync.SyncMode

class TopicIdMessageSyncSubscriberContext protected constructor() :
    SubscriberContext(SubscriberType.TOPIC_ID) {
    private lateinit var syncModeValue: SyncMode

    override val syncMode: SyncMode?
        get() = syncModeValue

    private lateinit var syncTypeValue: MessageSyncType

    override val messageSyncType: MessageSyncType?
        get() = syncTypeValue

    /**
     * Only this class can assign it, and reading it before that throws.
     */
    lateinit var topicId: String
        private set
}
