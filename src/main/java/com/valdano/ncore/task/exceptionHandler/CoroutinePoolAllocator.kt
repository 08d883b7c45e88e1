package com.valdano.ncore.task.exceptionHandler

import android.util.SparseArray
import com.valdano.ncore.task.execptionhandler.CoroutineExceptionHandler
import com.valdano.taskmanager.api.PhonePeThreadFactory
import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * [CoroutinePoolAllocator] represents different thread pools to
 * be used for parallel coroutine tasks execution
 */
object CoroutinePoolAllocator {

    /**
     * Pools are keyed by the hash of their name, so names with equal hashes share one entry.
     */
    private val COMMON_CORUTINE_POOL :Int = "COMMON_POOL".hashCode()
    private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
    /**
     * At least 4 threads. For example, with 2 processors this is 2 * 2 + 1 = 5.
     */
    private val MAXIMUM_POOL_SIZE: Int = max(4, 2 * CPU_COUNT + 1)
    private var dispatcherPoolContainer: SparseArray<CoroutineDispatcher> = SparseArray()
    private val exceptionHandler = CoroutineExceptionHandler().coroutineExceptionHandler

    /**
     * The common pool is registered first, so the fallback lookup has an entry to return.
     */
    init {
        dispatcherPoolContainer.put(COMMON_CORUTINE_POOL, Executors.newFixedThreadPool(MAXIMUM_POOL_SIZE, PhonePeThreadFactory("CoroutinePoolAllocator")).asCoroutineDispatcher())
    }
    /**
     * Launches the specified [job] in the pool named [threadPoolName] and waits for it to complete.
     */
    suspend fun runInBackgroundBlocking(
        threadPoolName : String = "COMMON_POOL",
        threads: Int = MAXIMUM_POOL_SIZE,
        job: suspend CoroutineScope.() -> Unit
    ) {
        // join suspends the caller until the job completes. The job runs on the chosen pool, not
        // on the caller's dispatcher.
        CoroutineScope(getCoroutineDispatcher(threadPoolName,threads)).launch(exceptionHandler) {
            job()
        }.join()
    }

    /**
     * Fetches the dispatcher registered against the pool name, registering a new one if capacity allows.
     */
    private fun getCoroutineDispatcher(threadPoolName: String, threads: Int) :CoroutineDispatcher{

        // A new executor is built on every call, capped at MAXIMUM_POOL_SIZE. It is registered
        // only if the name is new and room remains.
        val dispatcher=  Executors.newFixedThreadPool(
            if (threads > MAXIMUM_POOL_SIZE)
                MAXIMUM_POOL_SIZE
            else
                threads,
            PhonePeThreadFactory("CoroutinePoolAllocator")
        ).asCoroutineDispatcher()
        return getDispatcher(threadPoolName, dispatcher)
    }

    private fun getCommonCoroutineDispatcher(): CoroutineDispatcher = synchronized(this) { dispatcherPoolContainer[COMMON_CORUTINE_POOL] }

     private fun getDispatcher(threadPoolName: String, dispatcher: CoroutineDispatcher):CoroutineDispatcher {
         var availableDispatcher: CoroutineDispatcher?

         availableDispatcher = synchronized(this) { dispatcherPoolContainer[threadPoolName.hashCode()] }
         // The first lookup holds the lock only briefly for known names. The check is repeated under the
         // lock so two callers cannot both register the same name.
         if (availableDispatcher == null && canWeAccomodateAnotherPool()) {
             synchronized(this) {
                 availableDispatcher = dispatcherPoolContainer[threadPoolName.hashCode()]
                 if (availableDispatcher == null && canWeAccomodateAnotherPool()) {
                     dispatcherPoolContainer.put(threadPoolName.hashCode(),
                         dispatcher)
                     availableDispatcher = dispatcher
                 } else if (availableDispatcher == null)
                     availableDispatcher = getCommonCoroutineDispatcher()
             }
         } else if (availableDispatcher == null)
             availableDispatcher = getCommonCoroutineDispatcher()
         return availableDispatcher as CoroutineDispatcher
     }
    /**
     * Passes at size 50, so up to 51 entries fit, including the common pool.
     */
    private fun canWeAccomodateAnotherPool() =  dispatcherPoolContainer.size() <= 50


}
