/*
 * Holds items in first-in, first-out order behind a coroutine Mutex, so add, pop, isEmpty and
 * clear run one at a time. Each add notifies registered listeners.
 */
package com.valdano.network.pil.interceptors.token

import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SynchronisedPipeline<T> {
    private val mutex = Mutex()
    private val pipeline = ArrayList<T>()
    private val listeners = HashSet<PipelineChangeListener>()

    /**
     * Built on first use, and only clear logs, so only clear creates it.
     */
    private val logger : Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, {
            NetworkBaseLoggerFactory()
        })
    }

    /**
     * Listeners are called after the append while the lock is still held, so each call sees the
     * new item in place.
     */
    suspend fun add(request : T) {
        mutex.withLock {
            pipeline.add(request)
            listeners.forEach {
                it.onRequestAdded()
            }
        }
    }

    /**
     * Removes and returns the oldest item at index 0. An empty pipeline throws instead of
     * returning null.
     */
    @Throws(NoSuchElementException::class)
    suspend fun pop() : T {
        mutex.withLock {
            if (pipeline.size == 0) {
                throw NoSuchElementException("Pipeline is empty")
            }

            return pipeline.removeAt(0)
        }
    }

    suspend fun isEmpty() : Boolean {
        mutex.withLock {
            return pipeline.isEmpty()
        }
    }

    suspend fun clear() {
        mutex.withLock {
            logger.debug("Clearing Pipeline")
            pipeline.clear()
        }
    }

    fun size() : Int {
        return pipeline.size
    }

    fun addPipelineChangeListener(listener : PipelineChangeListener) {
        listeners.add(listener)
    }

    interface PipelineChangeListener {
        fun onRequestAdded()
    }
}
