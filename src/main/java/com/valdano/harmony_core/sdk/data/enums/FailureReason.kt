package com.valdano.harmony_core.sdk.data.enums

/**
 * Why a use case gave a FailureHarmonyResponse; failType is the part of the run that failed, as the
 * failure events report it.
 */
enum class FailureReason(val failType: FailType) {
    UNKNOWN(FailType.FRAMEWORK),
    NOT_INIT(FailType.FRAMEWORK),
    FRAMEWORK_NOT_ENABLED(FailType.FRAMEWORK),
    NULL_USE_CASE(FailType.USE_CASE),
    USE_CASE_NOT_FOUND(FailType.USE_CASE),
    USE_CASE_NOT_PRE_WARMED(FailType.USE_CASE),
    USE_CASE_MODULE_NOT_LOADED_CC(FailType.USE_CASE),
    CONFIG_FETCH_FAILURE(FailType.CONFIG),
    RESOURCE_PROVIDER_FAILURE(FailType.RESOURCE),
    NO_DATA_AVAILABLE(FailType.DATA),
    NO_STEP_FOUND(FailType.USE_CASE),
    NULL_INPUT_TO_STEP(FailType.DATA),
    NULL_ASTRAL_REQUEST_OPTIONS(FailType.STEP),
    ASTRAL_STEP_ERROR_RESULT(FailType.STEP),
    NATIVE_STEP_OUTPUT_NULL(FailType.STEP),
    NATIVE_STEP_RUNTIME_ERROR(FailType.STEP),
    JS_NOT_PRE_WARMING_FAILED(FailType.STEP),
    CATALYST_NULL(FailType.FRAMEWORK),
    GENERIC_RUNTIME_ERROR(FailType.FRAMEWORK),
    TIMED_OUT(FailType.FRAMEWORK),
    ABRUPT_TERMINATION(FailType.FRAMEWORK)
}

enum class FailType {
    FRAMEWORK,
    USE_CASE,
    CONFIG,
    RESOURCE,
    DATA,
    STEP
}
