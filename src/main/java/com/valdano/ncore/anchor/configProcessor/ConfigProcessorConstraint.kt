/*
 * Matches config-processor callbacks on one key: the incoming constraint must be the same class
 * and have an equal configKey.
 */
package com.valdano.ncore.anchor.configProcessor

import com.valdano.ncore.api.anchor.AnchorConstraint

/**
 * Constraints used to match ConfigProcessorCallbacks
 */
class ConfigProcessorConstraint: AnchorConstraint {
    var configKey: String? = null
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is ConfigProcessorConstraint) return false
        // Two null keys count as a match.
        if (configKey != constraint.configKey) return false
        return true
    }
}
