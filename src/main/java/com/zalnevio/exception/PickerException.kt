/*
 * Throwable whose cause-only constructor uses an empty message when the cause has none.
 */
package com.zalnevio.exception

class PickerException : Throwable{
    constructor(message: String, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable) : this(cause.message ?: "", cause)

    constructor(message: String) : this(message, null)
}
