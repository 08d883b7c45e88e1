/*
 * Runs suspend jobs on executor-backed coroutine dispatchers that are cached by the hash code of a
 * pool name, and every launch carries the shared reporting handler. Callers choose a named
 * fixed-size pool or a single-thread pool. getDispatcher reuses the dispatcher already stored for
 * that name, registers a new one while room remains, and otherwise falls back to the common pool
 * created on first access.
 */
package com.valdano.appandroid.genericcodeutility.pool

import android.util.SparseArray
import com.valdano.taskmanager.api.PhonePeThreadFactory
import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler as KotlinxCoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal object CoroutinePoolAllocator {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * Caps pool sizes: 8 processors give 17, and 1 processor gives 2*1+1=3, which is raised to 4.
     */
    internal val MAXIMUM_POOL_SIZE = max(4, 2 * CPU_COUNT + 1)

    private const val MAX_ALLOWED_POOLS = 50
    /**
     * Equals the hash of DEFAULT_POOL, so runInBackground with the default name gets the common
     * pool.
     */
    private val COMMON_THREAD_POOL = "COMMON_POOL".hashCode()
    private const val DEFAULT_POOL = "COMMON_POOL"

    private val dispatcherPoolContainer: SparseArray<CoroutineDispatcher> by lazy {
        SparseArray<CoroutineDispatcher>().apply {
            put(
                COMMON_THREAD_POOL,
                Executors.newFixedThreadPool(
                    MAXIMUM_POOL_SIZE,
                    PhonePeThreadFactory("CoroutinePoolAllocator")
                ).asCoroutineDispatcher()
            )
        }
    }
    private val exceptionHandler: KotlinxCoroutineExceptionHandler =
        CoroutineExceptionHandler().coroutineExceptionHandler

    fun runInBackgroundSerial(
        name: String,
        job: suspend CoroutineScope.() -> Unit
    ) {
        // Jobs under one name stay off parallel threads only if that name was first registered
        // here. A name that already holds a larger pool reuses that pool.
        CoroutineScope(getSingleThreadPool(name)).launch(
            context = exceptionHandler,
            block = { job() }
        )
    }

    /**
     * Launches in a fresh scope that nothing else holds, so the returned Job is the only handle
     * for cancelling the work.
     */
    fun runInBackground(
        threadPoolName: String = DEFAULT_POOL,
        threads: Int = MAXIMUM_POOL_SIZE,
        exceptionHandler: KotlinxCoroutineExceptionHandler = this.exceptionHandler,
        job: suspend CoroutineScope.() -> Unit
    ): Job =
        CoroutineScope(getCoroutineDispatcher(threadPoolName, threads)).launch (
        context = exceptionHandler,
        block = { job() }
    )

    private fun getSingleThreadPool(poolName: String): CoroutineDispatcher {
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        return getDispatcher(poolName, dispatcher)
    }

    private fun getCoroutineDispatcher(name: String, threadCount: Int): CoroutineDispatcher {
        // Larger requests are cut to the cap, so 40 threads on 8 processors become 17. A name that
        // is already registered keeps its first size.
        val nThreads = threadCount.takeIf { it <= MAXIMUM_POOL_SIZE } ?: MAXIMUM_POOL_SIZE

        val dispatcher =
            Executors.newFixedThreadPool(nThreads, PhonePeThreadFactory( name)).asCoroutineDispatcher()

        return getDispatcher(name, dispatcher)
    }
    private fun getCommonCoroutineDispatcher(): CoroutineDispatcher {
        return dispatcherPoolContainer.get(COMMON_THREAD_POOL)
    }

    /**
     * Lookup and insert run under the object's lock, and the inner block re-enters that lock. The
     * supplied dispatcher is stored and returned only when the hash has no entry.
     */
    private fun getDispatcher(
        name: String,
        dispatcher: CoroutineDispatcher
    ) = synchronized(this@CoroutinePoolAllocator) { dispatcherPoolContainer.get(name.hashCode()).run {
        if (this == null && canWeAccomodateAnotherPool()) {
            synchronized(this@CoroutinePoolAllocator) {
                dispatcherPoolContainer.get(name.hashCode()).run {
                    when {
                        this == null && canWeAccomodateAnotherPool() -> dispatcher.also {
                            dispatcherPoolContainer.put(name.hashCode(), dispatcher)
                        }
                        // The container is full, so an unregistered name shares the common pool.
                        this == null -> getCommonCoroutineDispatcher()
                        else -> this
                    }
                }
            }
        } else {
            this ?: getCommonCoroutineDispatcher()
        }
    } }

    /**
     * The common pool counts toward the size, and a new name is accepted while 50 or fewer entries
     * exist.
     */
    private fun canWeAccomodateAnotherPool() = dispatcherPoolContainer.size() <= MAX_ALLOWED_POOLS
}
