/*
 * Gives a coroutine scope whose work runs on one background thread, so tasks run one at a time.
 * The pool keeps no core thread; its one thread exits after 60 idle seconds and is recreated when
 * needed.
 */
package com.valdano.appandroid.prereq.concurrency

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

sealed class PreReqExecutor {

    internal object SingleThreadTask {
        private val executorService = ThreadPoolExecutor(
            0,
            1,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        )

        private val taskContext: CoroutineContext by lazy {
            // SupervisorJob keeps one failed task from cancelling the scope's other tasks.
            SupervisorJob() + executorService.asCoroutineDispatcher()
        }

        val preReqTaskScope: CoroutineScope = CoroutineScope(taskContext)
    }
}
