package com.valdano.utility.logger

/**
 * Where a [Logger] writes: a debug strategy writes to the Android log, a release one discards.
 */
interface ILoggerStrategy {

    fun debug(message: String)

    fun error(message: String)

    fun error(message: String, throwable: Throwable)
}
