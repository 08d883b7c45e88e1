package com.valdano.astral

/**
 * Exception thrown explicitly by Astral if there is a processing failure.
 */
class CassiniException : Throwable {

    constructor(msg: String?, clause: Throwable?) : super(msg, clause)

    constructor(clause: Throwable) : this(clause.message, clause)

    /**
     * The message is wrapped in a plain Throwable, so the cause is never null.
     */
    constructor(message: String) : this(Throwable(message))
}
