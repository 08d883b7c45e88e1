/*
 * Passes only when no item of the configured list appears in the input list.
 */
package com.valdano.base.section.model.rules.expression

class NotContainsExpression :BaseExpression() {

    override fun evaluate(value: Any?): Boolean {
        // A null or non-list operand yields false, not true.
        val containsValue = this.value ?: return false
        value ?: return false

        if (!(containsValue is List<*> && value is List<*>)) return false

        containsValue.forEach {
            if (value.contains(it))  return false
        }

        return true
    }
}
