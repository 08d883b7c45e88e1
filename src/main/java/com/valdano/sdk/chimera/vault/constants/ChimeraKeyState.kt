package com.valdano.sdk.chimera.vault.constants

/**
 * State of a key one task waits on while another task downloads it.
 */
enum class ChimeraKeyState(val state: Int) {
    PENDING(0),
    COMPLETED(1),
    FAILED(2)
}
