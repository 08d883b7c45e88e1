package com.valdano.harmony_core.sdk.data.enums

/**
 * Whether a use case runs when the host asks for it (explicit) or on a trigger (implicit).
 */
enum class TriggerType {
    EXPLICIT,
    IMPLICIT
}
