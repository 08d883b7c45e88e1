/*
 * Outcome of a constraint check: whether it passed and, if not, the action tied to the failing
 * constraint.
 */
package com.valdano.pv.core.liveness.constraint

import com.valdano.base.section.model.actions.BaseSectionAction

import java.io.Serializable

data class PVConstraintResult(
    val isResolved: Boolean,
    val action: BaseSectionAction?
) : Serializable
