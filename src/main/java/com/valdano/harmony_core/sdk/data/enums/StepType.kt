package com.valdano.harmony_core.sdk.data.enums

/**
 * Which executor runs a step: a TFLite model (Astral), the JS runner or a native processor.
 */
enum class StepType {
    ASTRAL,
    JS,
    NATIVE
}
