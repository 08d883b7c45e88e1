/*
 * Holds items in a first-in-first-out list guarded by a coroutine Mutex. add appends an item and
 * then notifies every registered listener, pop removes the oldest item or throws when the list is
 * empty, and clear empties the list with a debug log.
 */
package com.valdano.ncore.network.service.interceptor.token

import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SynchronisedPipeline<T> {

    private val mutex = Mutex()
    private val pipeline = ArrayList<T>()
    private val listeners = HashSet<PipelineChangeListener>()
    private val logger: Logger by lazy {
        getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() })
    }

    suspend fun add(request: T) {
        mutex.withLock {
            pipeline.add(request)
            // Listeners run while the lock is still held, after the item is already in the list.
            listeners.forEach { listener ->
                listener.onRequestAdded()
            }
        }
    }

    @Throws(NoSuchElementException::class)
    suspend fun pop(): T {
        return mutex.withLock {
            if (pipeline.size == 0) {
                throw NoSuchElementException("Pipeline is empty")
            }

            // Removing index 0 gives first-in-first-out order: after add(a) then add(b), pop
            // returns a.
            pipeline.removeAt(0)
        }
    }

    suspend fun isEmpty(): Boolean {
        return mutex.withLock {
            return pipeline.isEmpty()
        }
    }

    suspend fun clear() {
        mutex.withLock {
            logger.debug("Clearing Pipeline")
            pipeline.clear()
        }

    }

    fun addPipelineChangeListener(listener: PipelineChangeListener) {
        listeners.add(listener)
    }

    fun size(): Int {
        return pipeline.size
    }

    interface PipelineChangeListener {
        fun onRequestAdded()
    }
}
