package com.valdano.crm.exception

/**
 * Thrown when an SDK entry point is used before it was initialised.
 */
class ClassNotInitialisedException(message: String) : Exception(message)
