package com.valdano.ncore.api.anchor

/**
 * Responsible for resolving anchor constraint.
 */
interface AnchorResolver {

    /**
     * When an anchor is registered with a constraint, then anchor constraint will match passed constraint only if
     * [isConstraintMatched] return true.
     *
     * @param anchorConstraint constraint passed by anchor while registering. eg: NetworkAnchor
     * @param requestedConstraint constraint requested while resolving anchors.
     *
     * @return true if both [anchorConstraint] and [requestedConstraint] are equal by their own definition.
     */
    fun isConstraintMatched(anchorConstraint: AnchorConstraint,
            requestedConstraint: AnchorConstraint) : Boolean
}
