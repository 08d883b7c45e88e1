package com.valdano.base.section.model.validation

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Validation which will fail unless every listed value is among the selected ones
 */

class ListValidation(
    @field:SerializedName("message")
    private val messageString: String,
    @field:SerializedName("values")
    val values: List<String>
) : BaseValidation(), Serializable {

    override fun isValid(candidate: Any?): Boolean {
        return candidate is List<*> && candidate.containsAll(values)
    }

    override fun getMessage(): String {
        return messageString
    }

}
