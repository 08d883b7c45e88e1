/*
 * Builds one coroutine exception handler that reports each failure it receives in two places: to
 * Crashlytics, wrapped in a CoroutineException, and to the pool logger. Extending
 * AbstractCoroutineContextElement under the kotlinx handler key lets the object be passed straight
 * into a launch context.
 */
package com.valdano.appandroid.genericcodeutility.pool

import com.valdano.network.base.utils.CoroutineException
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler as KotlinxCoroutineExceptionHandler

internal class CoroutineExceptionHandler {
    /**
     * Created on first use through getLogger with a PoolLoggerFactory supplier.
     */
    val logger: Logger by lazy {
        getLogger(PoolLoggerFactory::class, { PoolLoggerFactory() })
    }

    val coroutineExceptionHandler: KotlinxCoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(KotlinxCoroutineExceptionHandler),
            KotlinxCoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // The same text, with the failure message and the context, is sent to both sinks.
                val msg =  " exception: ${exception.message} ### context: $context "
                CrashlyticsLogger.getInstance().logException(CoroutineException(msg))
                logger.debug(msg)
            }
        }
}
