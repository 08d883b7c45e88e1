package com.valdano.harmony_core.analytics

/**
 * The analytics events of a use case run.
 */
enum class EventType {
    USE_CASE_TRIGGERED,
    USE_CASE_PRE_CHECKED,
    USE_CASE_PRE_WARMED,
    TG_EXECUTION_START,
    TG_STEPS_COMPLETE,
    EXECUTE_SUCCESS
}
