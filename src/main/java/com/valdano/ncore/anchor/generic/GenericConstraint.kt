/*
 * Matches another GenericConstraint when both params lists are equal.
 */
package com.valdano.ncore.anchor.generic

import com.valdano.ncore.api.anchor.AnchorConstraint

class GenericConstraint : AnchorConstraint {
    var params : ArrayList<String>? = null
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is GenericConstraint)  return false
         // List equality compares elements in order, so [a, b] does not match [b, a], and two null
         // lists match.
         if (params != constraint.params) return false
         return true
    }
}
