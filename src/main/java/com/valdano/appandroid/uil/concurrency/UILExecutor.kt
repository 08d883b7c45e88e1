/*
 * Provides a shared coroutine exception handler that logs failures and sends non-null messages to
 * analytics, plus a background scope whose coroutines run on a bounded thread pool under a
 * supervisor job.
 */
package com.valdano.appandroid.uil.concurrency

import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object UILExecutor {
    // Logs uncaught coroutine exceptions and reports their message to analytics
    val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                UILLogger.debug { "Exception in Coroutine ${exception.localizedMessage}" }
                // An exception with a null localized message is still logged above but never
                // reaches analytics.
                exception.localizedMessage?.let { logExceptionInCoroutine(it) }
            }
        }

    private fun logExceptionInCoroutine(exception: String) {
        UILAnalyticManager.logException(UILExceptions.COROUTINE_EXCEPTION_HANDLER, exception)
    }

    object UILThreadTask {
        private val cpuCount = Runtime.getRuntime().availableProcessors()
        /**
         * Clamps the core size to 4..10, so 2 cores give 4 threads and 16 cores give 10.
         */
        private val corePoolSize = cpuCount.coerceIn(4, 10)
        /**
         * The queue is unbounded and never fills, so the pool adds no threads past corePoolSize.
         */
        internal val executorService = ThreadPoolExecutor(
            corePoolSize,
            10,
            60L,
            TimeUnit.SECONDS, LinkedBlockingQueue()
        )

        private val taskContext: CoroutineContext by lazy {
            // SupervisorJob keeps one failed child from cancelling its siblings or the scope.
            SupervisorJob().plus(executorService.asCoroutineDispatcher())
        }

        /**
         * Reading taskContext here forces the lazy value, so the dispatcher is built when
         * UILThreadTask initializes.
         */
        val taskScope = CoroutineScope(taskContext)
    }
}
