/*
 * Maps a message state string to CLIENT or SERVER by exact, case-sensitive match; anything else,
 * such as "client", gives UNKNOWN.
 */
package com.valdano.bullhorn.api.messageCourier.dispatcher

internal enum class UploadMessageState(val value: String) {
    CLIENT("CLIENT"), SERVER("SERVER"), UNKNOWN("UNKNOWN");

    companion object {
        fun from(value: String): UploadMessageState {
            UploadMessageState.values().forEach {
                if (it.value == value) return it
            }
            return UNKNOWN
        }
    }
}
