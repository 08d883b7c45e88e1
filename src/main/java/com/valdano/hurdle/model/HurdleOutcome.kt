package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

/**
 * class representing the "Outcome" object of a hurdle, made of a code and a type
 */
class HurdleOutcome {
    /**
     * Gson sets both fields by reflection; reading either before that throws.
     */
    @SerializedName("code") private lateinit var code: String

    @SerializedName("type") private lateinit var type: String

    /**
     * Equal only when code and type both match; hashCode must use the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HurdleOutcome) return false
        if (code != other.code) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "HurdleOutcome(code=$code, type=$type)"
    }

}
