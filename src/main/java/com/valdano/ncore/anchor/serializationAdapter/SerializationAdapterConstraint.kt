/*
 * The class has no fields, so the class alone decides the match: every instance matches every
 * other, and no other type matches.
 */
package com.valdano.ncore.anchor.serializationAdapter

import com.valdano.ncore.api.anchor.AnchorConstraint

/**
 * Constraints used to match SerializationAdapterAnchorCallbacks
 */
class SerializationAdapterConstraint : AnchorConstraint {
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is SerializationAdapterConstraint) return false
        return true
    }
}
