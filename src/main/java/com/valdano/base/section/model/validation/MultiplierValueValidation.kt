/*
 * Passes a Long that is an exact multiple of multiplier, so with multiplier 5 the values 15 and
 * -10 pass, 12 fails, and non-Long candidates fail.
 */
package com.valdano.base.section.model.validation

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Validation which will fail when long value is not multiple of multiplier
 */

class MultiplierValueValidation(
    @field:SerializedName("message")
    private val messageString: String, @field:SerializedName("errorCode") val errorCode: String,
    @field:SerializedName("multiplier") val multiplier: Long
) : BaseValidation(), Serializable {
    override fun isValid(candidate: Any?): Boolean {
        // Kotlin's % keeps the dividend's sign, so negative multiples still leave 0.
        return candidate is Long && candidate % multiplier == 0L
    }

    override fun getMessage(): String {
        return messageString
    }
}
