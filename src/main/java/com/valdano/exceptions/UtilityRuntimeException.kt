/*
 * Unchecked exception built from either a message or a wrapped cause, not both.
 */
package com.valdano.exceptions

class UtilityRuntimeException : RuntimeException {
    constructor(message: String): super(message)
    constructor(cause: Throwable): super(cause)
}
