package com.valdano.harmony_core.sdk.data.model

/**
 * Defines each step of execution block in Harmony .
 *
 * [Step] contains metadata of the step to execute
 * [UseCase] contains use case config in which step needs to execute
 * [ExecutionInput] contains NativeProcessor , data provider for step execution
 * [Artifact] contains metadata of the artifact
 *
 */
data class ExecutionStep (
    val useCase : UseCase,
    val step : Step,
    val executionInput: ExecutionInput,
    val artifact : Artifact
)
