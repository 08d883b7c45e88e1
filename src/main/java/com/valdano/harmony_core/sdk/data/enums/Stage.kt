package com.valdano.harmony_core.sdk.data.enums

/**
 * The stages a use case passes through, as its lifecycle reports them.
 */
enum class Stage {
    FLOW_START,
    PRE_CHECK,
    RESOURCE_PREREQUISITES,
    PRE_WARM_JS_RUNNER,
    SYNC_DATA_PROVIDER,
    TASK_GRAPH_GENERATION,
    EXECUTION,
    ASTRAL_EXECUTION,
    JS_EXECUTION,
    NATIVE_EXECUTION,
    PROCESS_RESULT
}
