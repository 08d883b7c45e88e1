/*
 * Subscriber context of type SUBSYSTEM_MESSAGE that holds a subsystem type, a sync mode and a
 * message sync type. The base class reads the last two through overrides, and all three start
 * unset and can be assigned only inside this class.
 */
package com.valdano.appandroid.bullhorn.communicator.subscriber.context

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberType
import com.valdano.bullhorn.api.communicator.subscriber.context.SubscriberContext
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode

/**
 * The protected constructor means outside code cannot create this directly.
 */
class SubsystemMessageSyncSubscriberContext protected constructor() :
    SubscriberContext(SubscriberType.SUBSYSTEM_MESSAGE) {
    lateinit var subsystemType: SubsystemType
        private set

    private lateinit var syncModeValue: SyncMode

    /**
     * This is declared nullable, yet reading it before syncModeValue is assigned throws instead of
     * returning null.
     */
    override val syncMode: SyncMode?
        get() = syncModeValue

    private lateinit var syncTypeValue: MessageSyncType

    override val messageSyncType: MessageSyncType?
        get() = syncTypeValue
}
