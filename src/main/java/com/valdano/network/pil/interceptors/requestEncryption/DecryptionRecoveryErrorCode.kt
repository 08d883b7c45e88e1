/*
 * Enumerates decryption recovery error codes plus UNKNOWN, each exposing a string equal to its
 * name.
 */
package com.valdano.network.pil.interceptors.requestEncryption

enum class DecryptionRecoveryErrorCode(private val value: String) {
    RE108("RE108"),
    RE109("RE109"),
    UNKNOWN("UNKNOWN");

    fun getValue(): String = value

    companion object
}
