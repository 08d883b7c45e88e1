/*
 * A Throwable subclass carrying only a message; it extends Throwable directly, not Exception.
 */
package com.valdano.eleven.exception

class ElevenEncryptionException(msg: String) : Throwable(msg)
