/*
 * Lazily creates one process-wide Cassini around a RequestManagerImpl and hands out its manager
 * through with(). A coroutine Mutex with a double check keeps concurrent first callers from
 * building two instances.
 */
package com.valdano.astral

import com.valdano.astral.request.RequestManagerImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * User interface class for default way to instantiate
 * Astral.
 */
class Cassini private constructor(private val manager: RequestManager) {

    companion object {
        @Volatile
        private var cassini: Cassini? = null

        private var cassiniConfig: CassiniConfig? = null

        private val DEFAULT_CONFIG: CassiniConfig = CassiniConfig.newBuilder().build()
        private val mutex: Mutex = Mutex()

        private fun get(context: CoroutineContext): Cassini {
            // runBlocking blocks the calling thread until the instance is found or built.
            return runBlocking {
                // The outer read skips the lock once set; the re-read inside withLock stops a
                // waiter from building a second instance.
                cassini ?: mutex.withLock {
                    cassini
                        ?: Cassini(
                            RequestManagerImpl(context, cassiniConfig ?: DEFAULT_CONFIG)
                        ).also {
                            cassini = it
                        }
                }
            }
        }

        /**
         * Only the first call's context reaches RequestManagerImpl; later contexts are ignored.
         */
        fun with(context: CoroutineContext): RequestManager {
            return get(context).manager
        }
    }


}
