/*
 * Debug-logging extension on any object that gets a logger keyed to KernelLoggerFactory and logs
 * the text cb returns.
 */
package com.valdano.phonepecore.util

import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

fun Any.logD(cb: () -> String) {
    val logger: Logger by lazy {
        this.getLogger(KernelLoggerFactory::class, {
            KernelLoggerFactory()
        })
    }
    logger.debug(cb())
}
