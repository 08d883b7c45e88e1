package com.valdano.astral.request

/**
 * Which interpreter call runs the model: run, runSignature or runForMultipleInputsOutputs.
 */
enum class RunType {
    RUN,
    RUN_SIGNATURE,
    RUN_MULTI_INPUT_OUT
}
