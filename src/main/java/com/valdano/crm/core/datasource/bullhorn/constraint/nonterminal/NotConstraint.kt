/*
 * Inverts the conjunction of its children: it passes when at least one child fails, e.g. children
 * true and false give true.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint.nonterminal

import android.content.Context
import com.valdano.crm.contract.model.constraint.NonTerminalConstraint

class NotConstraint protected constructor() : NonTerminalConstraint(null, null, false) {

    override fun evaluateConstraint(context: Context): Boolean {

        // Without children, defaultResult is returned uninverted.
        if (children == null || children.isEmpty()) {
            return defaultResult
        }

        return !children.all {
            it.evaluateConstraint(context)
        }
    }
}
