/*
 * Passes a Long at or below max, so with max 100 the candidate 100 passes and 101 fails, while
 * non-Long candidates fail.
 */
package com.valdano.base.section.model.validation

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Validation which will fail when long value is higher than max
 */

class MaxValueValidation(
    @field:SerializedName("message")
    private val messageString: String, @field:SerializedName("errorCode") val errorCode: String,
    @field:SerializedName("maximum") val max: Long
) : BaseValidation(), Serializable {
    override fun isValid(candidate: Any?): Boolean {
        // The bound is inclusive, and errorCode is carried but not read here.
        return candidate is Long && candidate <= max
    }

    override fun getMessage(): String {
        return messageString
    }

}
