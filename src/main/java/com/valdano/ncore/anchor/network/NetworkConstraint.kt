/*
 * Matches only another NetworkConstraint whose requestType string is equal, and two null values
 * count as equal.
 */
package com.valdano.ncore.anchor.network

import com.valdano.ncore.api.anchor.AnchorConstraint

class NetworkConstraint : AnchorConstraint {
    var requestType: String? = null
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is NetworkConstraint) return false
        if (requestType != constraint.requestType) return false
        return true
    }
}
