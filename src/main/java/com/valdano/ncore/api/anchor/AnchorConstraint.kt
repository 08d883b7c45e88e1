package com.valdano.ncore.api.anchor

/**
 * Filters used to seperate ANCHOR callbacks based on request type or identifier eg: AuthToken, OrderId etc.
 * You have to create your own implementation of this to create filters based on your request
 * You can use this class to filter callbacks based on the currrent request
 * Caller has to send Constraint class of itself while requesting for anchors
 */
interface AnchorConstraint {
    /**
     * @return true if current request matches with incoming constraint
     */
    fun isConstraintMatched(constraint: AnchorConstraint): Boolean
}
