/*
 * Passes only a non-zero Long, so null, an Int or any other type fails, and getMessage returns the
 * configured text.
 */
package com.valdano.base.section.model.validation

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Validation which will fail when long value is 0
 */

class EmptyValidation(
    @field:SerializedName("message")
    private val messageString: String
) : BaseValidation(), Serializable {
    override fun isValid(candidate: Any?): Boolean {
        return candidate is Long && candidate != 0L
    }

    override fun getMessage(): String {
        return messageString
    }

}
