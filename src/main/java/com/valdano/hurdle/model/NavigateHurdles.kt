/*
 * Gson-filled pair of a hurdle outcome and its responses, with hand-written value equality because
 * it is not a data class.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

class NavigateHurdles {

    /**
     * This is lateinit, so equals, hashCode and toString throw if Gson never populated it.
     */
    @SerializedName("hurdleOutcome")
    private lateinit var hurdleOutcome: HurdleOutcome
    @SerializedName("responses")
    lateinit var responses: List<@JvmSuppressWildcards BaseHurdleResponse>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigateHurdles) return false

        if (hurdleOutcome != other.hurdleOutcome) return false
        if (responses != other.responses) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares.
        var result = hurdleOutcome.hashCode()
        result = 31 * result + responses.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigateHurdles(hurdleOutcome=$hurdleOutcome, responses=$responses)"
    }



}
