/*
 * Matches sync callbacks on five settings, all of which must be equal; the type check runs first,
 * then each field in turn, returning false at the first difference.
 */
package com.valdano.ncore.anchor.sync

import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.annotation.sync.SyncAnchor

class SyncConstraint : AnchorConstraint {
    /**
     * All instances start with the same defaults, so two untouched instances match; a field set to
     * null matches only a null in the same field.
     */
    var syncMode: SyncAnchor.SyncMode? = SyncAnchor.SyncMode.ONLY_ON_APP_START
    var syncDataNature: SyncAnchor.SyncDataNature? = SyncAnchor.SyncDataNature.LIVE_DATA
    var identifier: String? = ""
    var isLoginRequired: Boolean? = true
    var shouldAlwaysSyncOnAppStart: Boolean? = false
    override fun isConstraintMatched(constraint: AnchorConstraint): Boolean {
        if (constraint !is SyncConstraint) return false
        if (identifier != constraint.identifier) return false
        if (isLoginRequired != constraint.isLoginRequired) return false
        if (shouldAlwaysSyncOnAppStart != constraint.shouldAlwaysSyncOnAppStart) return false
        if (syncDataNature != constraint.syncDataNature) return false
        return syncMode == constraint.syncMode
    }
}
