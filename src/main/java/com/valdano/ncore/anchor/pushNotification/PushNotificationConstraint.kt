/*
 * Matches push-notification callbacks when both the action type and the use-case string equal
 * those of the incoming constraint.
 */
package com.valdano.ncore.anchor.pushNotification

import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchor

/**
 * Constraints used to match PushNotificationAnchorCallbacks
 */
class PushNotificationConstraint : AnchorConstraint {
    var usecaseType: String? = null
    var action: PushNotificationAnchor.ActionType? = null
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is PushNotificationConstraint) return false
        // Both fields default to null, so a new instance matches only another whose fields are
        // also unset.
        if (action != constraint.action) return false
        if (usecaseType != constraint.usecaseType) return false
        return true
    }
}
