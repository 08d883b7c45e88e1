/*
 * Passes only when every child constraint passes for the given context, stopping at the first
 * failing child.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint.nonterminal

import android.content.Context
import com.valdano.crm.contract.model.constraint.NonTerminalConstraint

class AndConstraint protected constructor() : NonTerminalConstraint(null, null, false) {

    override fun evaluateConstraint(context: Context): Boolean {

        // No children yields defaultResult instead of a vacuous true.
        if (children == null || children.isEmpty()) {
            return defaultResult
        }

        return children.all {
            it.evaluateConstraint(context)
        }
    }
}
