/*
 * Contract for starting forward and reverse subsystem message downloads, each defaulting to
 * network-backed blocking mode and no callback.
 */
package com.valdano.crm.api

import com.valdano.bullhorn.api.contract.MessageSyncMode

interface ZencastBullhornSyncApi {

    /**
     * Completion hooks for a sync; passing null means the caller gets no notification.
     */
    interface Callback{
        fun allMessageSynced()
        fun syncFailed()
    }

    fun triggerForwardSubsystemMessageDownload(messageSyncMode: MessageSyncMode = MessageSyncMode.BACKED_BY_NETWORK_BLOCKING, callback: Callback? = null)

    fun triggerReverseSubsystemMessageDownload(messageSyncMode: MessageSyncMode = MessageSyncMode.BACKED_BY_NETWORK_BLOCKING, callback: Callback? = null)

}
