package com.valdano.eleven.exception

/**
 * Extends Throwable, not Exception, so handlers catching Exception miss it.
 */
class ElevenUnusualException : Throwable {
    constructor(e: Throwable)

    constructor(msg: String, cause: Throwable)

    constructor(msg: String)
}
