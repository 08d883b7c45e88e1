/*
 * In-memory holder, shared across the process, for sync state that is never persisted. Writes to
 * topicSyncStatus take a mutex through runBlocking, and the volatile field lets reads see the
 * latest write without locking. Message sync statuses sit in an AtomicSparseArray keyed by int,
 * where the shared lock covers each get, put and clear.
 */
package com.valdano.appandroid.bullhorn.datasource.memory

import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicSyncStatus
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncStatus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/* Any Singleton objects which are present only in memory and not persisted anywhere can be added here with their data type */
object BullhornSingletonInAtomicMemoryStorage {
    private val topicSyncStatusMutex = Mutex()
    @Volatile
    var topicSyncStatus: TopicSyncStatus = TopicSyncStatus.UNKNOWN
        set(value) = runBlocking {
            topicSyncStatusMutex.withLock {
                field = value
            }
        }

    private var messageSyncStatus = AtomicSparseArray<MessageSyncStatus>()

    fun getMessageSyncStatus(key: Int): MessageSyncStatus {
        return messageSyncStatus.get(key)
    }

    fun putMessageSyncStatus(key: Int, value: MessageSyncStatus) {
        messageSyncStatus.put(key, value)
    }

    fun clearMessageSyncStatus() {
        messageSyncStatus.clear()
    }
}
