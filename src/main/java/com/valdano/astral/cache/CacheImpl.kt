package com.valdano.astral.cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Keeps at most maxSize entries (no bound while -1), dropping the least recently used first, and
 * drops entries not read for expireAfterAccessDuration or written longer than
 * expireAfterWriteDuration ago (in the clock's unit). Loads of one key run one at a time under a
 * per-key lock; a null value is returned and not kept.
 */
internal class CacheImpl<Key : Any, Value>(
    private val expireAfterWriteDuration: Long,
    private val expireAfterAccessDuration: Long,
    private val maxSize: Long,
    private val clock: Clock,
    private val invalidateCacheListener: InvalidateCacheListener<Value>?
) : Cache<Key, Value> {

    private val cacheEntries = ConcurrentHashMap<Key, CacheEntry<Key, Value & Any>>()
    private val accessQueue = ReorderingLinkedHashSet<Key>()
    private val queueLock = ReentrantLock()
    private val loadLocks = HashMap<Key, LockEntry>()

    override fun get(key: Key, loader: () -> Value): Value {
        readEntry(key)?.let { return it }
        val lockEntry = synchronized(loadLocks) {
            loadLocks.getOrPut(key) { LockEntry(ReentrantLock(), 0) }.also { it.counter++ }
        }
        try {
            return lockEntry.lock.withLock {
                readEntry(key) ?: loader().also { value ->
                    if (value != null) {
                        val now = clock.currentTime()
                        cacheEntries[key] = CacheEntry(key, value, accessTimeNanos = now, writeTimeNanos = now)
                        recordAccess(key)
                    }
                }
            }
        } finally {
            synchronized(loadLocks) {
                if (--lockEntry.counter == 0) loadLocks.remove(key)
            }
        }
    }

    private fun readEntry(key: Key): Value? {
        expireEntries()
        val entry = cacheEntries[key] ?: return null
        entry.accessTimeNanos = clock.currentTime()
        recordAccess(key)
        return entry.value
    }

    private fun recordAccess(key: Key) {
        queueLock.withLock {
            accessQueue.add(key)
            if (maxSize >= 0) {
                while (accessQueue.size > maxSize) {
                    val eldest = accessQueue.first()
                    accessQueue.remove(eldest)
                    cacheEntries.remove(eldest)?.let { invalidateCacheListener?.onInvalidate(it.value) }
                }
            }
        }
    }

    private fun expireEntries() {
        val now = clock.currentTime()
        queueLock.withLock {
            val expired = cacheEntries.values.filter {
                now - it.accessTimeNanos >= expireAfterAccessDuration ||
                    now - it.writeTimeNanos >= expireAfterWriteDuration
            }
            expired.forEach {
                cacheEntries.remove(it.key)?.let { entry -> invalidateCacheListener?.onInvalidate(entry.value) }
                accessQueue.remove(it.key)
            }
        }
    }
}
