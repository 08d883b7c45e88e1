/*
 * Filters callbacks on three fields; an incoming constraint matches only if it is the same class
 * and all three fields are equal.
 */
package com.valdano.ncore.anchor.bullhorn

import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorMode

class BullhornConstraint : AnchorConstraint {
    var bullhornMode: BullhornAnchorMode? = null
    var subsystem: String? = null
    var topicId: String? = ""
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is BullhornConstraint) return false
        // Null equals null here, so fields left unset on both sides still match.
        if (bullhornMode != constraint.bullhornMode) return false
        if (subsystem != constraint.subsystem) return false
        if (topicId != constraint.topicId) return false
        return true
    }
}
