/*
 * Reads messages in a range bounded by oldest and latest pointers, up to a limit, and hands the
 * result back through a callback that may receive null. Subsystem-scoped reads come in
 * latest-first and oldest-first order, while topic-scoped reads exist only oldest-first. All three
 * reads take the same pointer, limit and MessageSyncMode parameters and return the same response
 * type.
 */
package com.valdano.bullhorn.api.contract

import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse

interface MessageProviderApiContract {

    fun getMessagesForSubsystemLatestFirst(
        subsystemType: SubsystemType,
        oldestPointer: String,
        latestPointer: String,
        limit: Int,
        messageSyncMode: MessageSyncMode,
        callback: (SubsystemMessageSyncResponse?) -> Unit,
    )

    fun getMessagesForSubsystemOldestFirst(
        subsystemType: SubsystemType,
        oldestPointer: String,
        latestPointer: String,
        limit: Int,
        messageSyncMode: MessageSyncMode,
        callback: (SubsystemMessageSyncResponse?) -> Unit,
    )

    fun getMessagesOldestFirst(
        topicId: String,
        oldestPointer: String,
        latestPointer: String,
        limit: Int,
        messageSyncMode: MessageSyncMode,
        callback: (SubsystemMessageSyncResponse?) -> Unit
    )
}
