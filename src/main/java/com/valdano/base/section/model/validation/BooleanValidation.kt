/*
 * Passes a candidate only when it is a Boolean equal to the configured value, and returns the text
 * read from the message key.
 */
package com.valdano.base.section.model.validation

import com.google.gson.annotations.SerializedName

/**
 * Validation requires boolean value as per checker
 */

class BooleanValidation(
    @field:SerializedName("value")
    private val value: Boolean,
    @field:SerializedName("message")
    private val validationMessage: String
) : BaseValidation() {
    override fun isValid(candidate: Any?): Boolean {
        // Null or any non-Boolean candidate fails, even when value is false.
        return if (candidate is Boolean) {
            candidate == this.value
        } else false
    }

    override fun getMessage(): String {
        return validationMessage
    }
}
