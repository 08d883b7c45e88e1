/*
 * SparseArray whose put, get and clear each run under a coroutine Mutex entered through
 * runBlocking, so callers block. The mutex lives in the companion object, so one lock serializes
 * every instance.
 */
package com.valdano.appandroid.bullhorn.datasource.memory

import android.util.SparseArray
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AtomicSparseArray<T> : SparseArray<T>() {
    companion object {
        private val mutex = Mutex()
    }

    override fun put(key: Int, value: T) = runBlocking {
        mutex.withLock {
            super.put(key, value)
        }
    }

    override fun get(key: Int): T = runBlocking {
        mutex.withLock {
            super.get(key)
        }
    }

    override fun clear() = runBlocking {
        mutex.withLock {
            super.clear()
        }
    }
}
