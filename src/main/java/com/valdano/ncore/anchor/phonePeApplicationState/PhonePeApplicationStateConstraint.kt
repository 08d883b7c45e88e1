/*
 * The class has no fields, so any instance matches any other instance and rejects every other
 * constraint type.
 */
package com.valdano.ncore.anchor.phonePeApplicationState

import com.valdano.ncore.api.anchor.AnchorConstraint

class PhonePeApplicationStateConstraint : AnchorConstraint {
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is PhonePeApplicationStateConstraint) return false
        return true
    }
}
