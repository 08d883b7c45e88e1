package com.valdano.perf.concurrencyUtils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

internal object DashExecutor {
    object SingleThreadTask {
        /**
         * Executor for handling a single task at a time: tasks are queued and
         * executed sequentially, with at most one thread active. The thread is
         * released after 60 seconds without work.
         */
        private val executorService = ThreadPoolExecutor(
            0,
            1,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        )
        private val dashTaskContext: CoroutineContext by lazy {
            // With a SupervisorJob, a failing child coroutine cancels neither the scope nor its
            // other children.
            SupervisorJob().plus(executorService.asCoroutineDispatcher())
        }
        /**
         * Coroutines launched here never run in parallel, though one may resume between another's
         * suspensions.
         */
        val dashTaskScope = CoroutineScope(context = dashTaskContext)
    }

    object Tasks {
        private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
        /**
         * For example, 2 CPUs give 6 core threads and 8 CPUs give 16.
         */
        private val CORE_POOL_SIZE = maxOf(6, CPU_COUNT * 2)
        /**
         * A shared thread pool executor for general purpose background tasks.
         * Its core size is twice the CPU count, but at least 6; further tasks
         * wait in an unbounded queue.
         */
        val executorService = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            200,
            10L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>()
        )

        private val dashTaskContext: CoroutineContext by lazy {
            SupervisorJob().plus(executorService.asCoroutineDispatcher())
        }
        /**
         * Coroutines in this scope share threads with tasks submitted directly to executorService.
         */
        val dashTaskScope = CoroutineScope(context = dashTaskContext)
    }


}
