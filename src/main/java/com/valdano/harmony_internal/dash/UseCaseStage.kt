/*
 * Wraps a Stage as a PodStage named after its enum constant and flagged as not a user stage.
 */
package com.valdano.harmony_internal.dash

import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.perf.util.PodStage

internal class UseCaseStage(private val stage: Stage): PodStage {
    override val name: String
        get() = stage.name

    override val isUserStage = false
}
