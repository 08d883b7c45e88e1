/*
 * Checks that a string input matches the configured pattern in full; non-string inputs give false.
 */
package com.valdano.base.section.model.rules.expression

import java.util.regex.Pattern

class RegexExpression : BaseExpression() {

    override fun evaluate(value: Any?): Boolean {
        var result = false
        if (value is String) {
            try {
                // An invalid pattern throws here, and the exception is caught, leaving the result
                // false.
                val pattern = Pattern.compile(this.value.toString())
                result = pattern.matcher(value).matches()
            } catch (ignored: Exception) {
            }
        }
        return result
    }
}
