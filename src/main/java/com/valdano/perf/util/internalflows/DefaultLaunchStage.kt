package com.valdano.perf.util.internalflows

import com.valdano.perf.util.PodStage

/**
 * Stage built for Launch flows and its counterparts.
 */
abstract class DefaultLaunchStage : PodStage {

    /**
     * Reports false, marking launch stages as non-user unless a subclass overrides.
     */
    override val isUserStage: Boolean
        get() {
            return false
        }
}
