/*
 * Fallback constraint used when a constraint's type is not recognised; evaluation ignores the
 * context and returns the inherited defaultResult.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint

import android.content.Context

import com.valdano.crm.contract.model.constraint.ZencastConstraint

class UnknownConstraint protected constructor() : ZencastConstraint(null, false) {
    override fun evaluateConstraint(context: Context): Boolean {
        return defaultResult
    }
}
