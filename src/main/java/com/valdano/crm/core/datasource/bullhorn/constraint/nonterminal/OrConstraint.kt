/*
 * Passes when any child constraint passes for the given context, stopping at the first passing
 * child.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint.nonterminal

import android.content.Context
import com.valdano.crm.contract.model.constraint.NonTerminalConstraint

class OrConstraint protected constructor() : NonTerminalConstraint(null, null, false) {

    override fun evaluateConstraint(context: Context): Boolean {

        // No children yields defaultResult instead of false.
        if (children == null || children.isEmpty()) {
            return defaultResult
        }

        return children.any {
            it.evaluateConstraint(context)
        }
    }
}
