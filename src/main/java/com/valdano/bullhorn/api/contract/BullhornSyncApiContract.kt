/*
 * Entry points for starting message sync, topic sync and message restore. Message sync and message
 * restore each have two overloads, one scoped by topic and one by subsystem. Each reports its
 * result through a SubscriberResult callback.
 */
package com.valdano.bullhorn.api.contract

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode

interface BullhornSyncApiContract {

    /**
     * Takes a list of topic ids, whereas restore by topic takes a single id.
     */
    fun triggerMessageSync(
        topicIds: List<String>,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    )

    fun triggerMessageSync(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    )

    /**
     * The callback defaults to null, so a caller can start topic sync without asking to be
     * notified.
     */
    fun triggerTopicSync(callback: ((SubscriberResult) -> Unit)? = null)

    fun triggerMessageRestore(
        topicId: String,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    )

    fun triggerMessageRestore(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    )
}
