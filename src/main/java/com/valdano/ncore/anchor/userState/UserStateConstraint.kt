/*
 * Matches user-state callbacks on the anchor type alone; an instance whose anchorType is still
 * null matches only another with a null anchorType.
 */
package com.valdano.ncore.anchor.userState

import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.annotation.userstate.UserStateAnchor.UserStateAnchorType

class UserStateConstraint : AnchorConstraint {
    var anchorType: UserStateAnchorType? = null
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is UserStateConstraint)
            return false
        if (anchorType != constraint.anchorType)
            return false
        return true
    }
}
