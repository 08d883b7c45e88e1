/*
 * Lets only one subsystem sync run at a time and queues requests that arrive meanwhile. A caller
 * claims the run through canStartSubsystemSync, and if refused parks its request with
 * holdPendingSubsystemSyncs. After stopSubsystemSync clears the flag, queued requests can be taken
 * oldest first via anySubsystemRequestPending and nextPendingSubsystemRequest. The flag and queue
 * share one Mutex.
 */
package com.valdano.crm.core.datasource.bullhorn

import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.crm.api.ZencastBullhornSyncApi
import com.valdano.crm.core.datasource.bullhorn.contract.CRMBullhornSyncApis
import com.valdano.crm.core.utility.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object CRMSyncState {
    /**
     * True from a successful canStartSubsystemSync until stopSubsystemSync; writes happen only
     * while holding mutex.
     */
    private var subsystemSyncInProgress = false
    private val mutex = Mutex()
    /**
     * First in, first out: appended at the end and taken from index 0.
     */
    private var pendingSync = arrayListOf<SyncRequest>()
    data class SyncRequest(val mode : CRMBullhornSyncApis.Mode, val synMode: MessageSyncMode, val callback: ZencastBullhornSyncApi.Callback?)

    private var pendingTopicSyncs = arrayListOf<Any>()


    /**
     * Returns true only to the caller that flips the flag from false to true. The unlocked read is
     * just a quick exit, and the locked re-check keeps two callers from both getting true.
     */
    suspend fun canStartSubsystemSync(): Boolean {
        if (subsystemSyncInProgress) {
            Logger.debug("subsystemSyncInProgress already in progress")
            return false
        }
        mutex.withLock {
            // Checked again under the lock, another caller may have started a sync meanwhile
            if (subsystemSyncInProgress) {
                Logger.debug("inside mutex : subsystemSyncInProgress already in progress")
                return false
            }
            Logger.debug("setting subsystemSyncInProgress  = true")
            subsystemSyncInProgress = true
        }
        return true
    }

    suspend fun holdPendingSubsystemSyncs(syncRequest: SyncRequest): Boolean {
        mutex.withLock {
            Logger.debug("holding pending sync for = ${syncRequest.mode}")
            return pendingSync.add(syncRequest)
        }
    }

    suspend fun stopSubsystemSync() {
        mutex.withLock {
            Logger.debug("stopSubsystemSync")
            subsystemSyncInProgress = false
        }
    }


    fun anySubsystemRequestPending(): Boolean {
        return pendingSync.isNotEmpty()
    }

    /**
     * Removes and returns the oldest request; removeAt(0) throws IndexOutOfBoundsException on an
     * empty list, so check anySubsystemRequestPending first.
     */
    suspend fun nextPendingSubsystemRequest(): SyncRequest {
        mutex.withLock {
            return pendingSync.removeAt(0)
        }
    }
}
