/*
 * Unchecked exception built from either a message or an underlying cause.
 */
package com.valdano.codepush.react.exceptions

class UtilityRuntimeException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
