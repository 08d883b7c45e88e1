package com.valdano.harmony_core.sdk.data.enums

/**
 * Whether the task graph goes on to its next level or has ended.
 */
enum class GraphExecutionState {
    NEXT_LOOP,
    END
}
