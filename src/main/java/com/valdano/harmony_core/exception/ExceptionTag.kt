package com.valdano.harmony_core.exception

/**
 * What a failed task should have returned, so the exception handler can give a value of that kind.
 */
enum class ExceptionTag {
    HARMONY_RESPONSE,
    LIST_LIST_STEP,
    CONFIG_LIST_USE_CASE,
    MAP_HARMONY_RESPONSE
}
