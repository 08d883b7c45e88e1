/*
 * A Throwable subclass built from a cause, a message, or both; it extends Throwable directly.
 */
package com.valdano.eleven.exception

class ElevenUnusualException : Throwable {
    constructor(e: Throwable) : super(e)

    constructor(msg: String, cause: Throwable) : super(msg, cause)

    constructor(msg: String) : super(msg)
}
