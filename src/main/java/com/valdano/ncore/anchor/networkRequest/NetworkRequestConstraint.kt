/*
 * Matches only another NetworkRequestConstraint with an equal requestType; a NetworkConstraint
 * holding the same value still fails the type check.
 */
package com.valdano.ncore.anchor.networkRequest

import com.valdano.ncore.api.anchor.AnchorConstraint

class NetworkRequestConstraint: AnchorConstraint {
    var requestType: String? = null
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if(constraint !is NetworkRequestConstraint) return false
        if(requestType != constraint.requestType) return false
        return true
    }
}
