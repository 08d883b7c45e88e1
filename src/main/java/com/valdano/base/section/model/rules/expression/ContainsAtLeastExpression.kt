/*
 * Passes when the input list holds at least the given number of the configured list's items; null
 * or non-list operands fail.
 */
package com.valdano.base.section.model.rules.expression

import com.google.gson.annotations.SerializedName

class ContainsAtLeastExpression :BaseExpression() {
    @SerializedName("atLeast")
    var atLeast: Int? = null

    override fun evaluate(value: Any?): Boolean {
        val containsValue = this.value ?: return false
        value ?: return false

        if (!(containsValue is List<*> && value is List<*>)) return false

        // Example: configured [a,b,c], atLeast null, input [a,b] gives 2 < 3, so false.
        val atLeastValue = atLeast ?: containsValue.size
        var count = 0

        containsValue.forEach {
            if (value.contains(it)) {
                count++
            }
        }
        return count >= atLeastValue
    }
}
