/*
 * Release strategy whose debug and error methods all do nothing, so release builds drop every
 * message.
 */
package com.valdano.utility.logger

import com.valdano.cache.ISingletonObject

class LoggerReleaseStrategy(private val moduleTag: String) : ILoggerStrategy,
    ISingletonObject {

    override fun debug(message: String) = Unit

    override fun error(message: String) = Unit

    override fun error(message: String, throwable: Throwable) = Unit
}
