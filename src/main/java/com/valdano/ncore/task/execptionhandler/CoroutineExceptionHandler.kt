/*
 * Provides a coroutine exception handler that can be added to a coroutine context so that uncaught
 * exceptions reach it and are discarded.
 */
package com.valdano.ncore.task.execptionhandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineExceptionHandler {

    /**
     * Registered under the library's CoroutineExceptionHandler key, so coroutines find it in their
     * context.
     */
    val coroutineExceptionHandler: kotlinx.coroutines.CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler),
            kotlinx.coroutines.CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Exceptions are swallowed
            }
        }

}
