/*
 * Passes a Long at or above min, so with min 18 the candidate 18 passes and 17 fails, while null
 * or an Int fails.
 */
package com.valdano.base.section.model.validation

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Validation which will fail when long value is lower than min
 */

class MinValueValidation(
    @field:SerializedName("message")
    private val messageString: String,
    @field:SerializedName("errorCode")
    val errorCode: String,
    @field:SerializedName("minimum")
    val min: Long
) : BaseValidation(), Serializable {
    override fun isValid(candidate: Any?): Boolean {
        // The bound is inclusive, and errorCode is carried but not read by isValid.
        return candidate is Long && candidate >= min
    }

    override fun getMessage(): String {
        return messageString
    }

}
