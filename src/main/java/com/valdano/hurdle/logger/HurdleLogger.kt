/*
 * Debug-logs messages with a fixed prefix through a logger created on first call; the message
 * lambda is always evaluated before debug runs.
 */
package com.valdano.hurdle.logger

import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

object HurdleLogger {
    private val logger: Logger by lazy {
        getLogger(HurdleLoggerFactory::class, { HurdleLoggerFactory() })
    }

    fun log(message: () -> String) {
        logger.debug("HurdleLogger : ${message()}")
    }
}
