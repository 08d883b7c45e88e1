package com.valdano.network.base.utils

/**
 * Reports an exception that escaped a coroutine, with the coroutine's context in its message.
 */
class CoroutineException(message: String) : Exception(message)
