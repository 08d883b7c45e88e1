/*
 * Holds async hurdle data: a string value and an expiry time read by Gson, plus an auth token left
 * out of serialization; every setter is private, so only this class can change them.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

class Async  {
    @SerializedName("aysnc")
    private var async: String? = null
    @SerializedName("expiryTime")
    var expiryTime: Int = 0
        private set
    @Transient
    var authToken: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Async) return false
        if (async != other.async) return false
        if (expiryTime != other.expiryTime) return false
        if (authToken != other.authToken) return false
        return true
    }

    /**
     * Equality and hash also include the transient authToken; for example, null async, expiryTime
     * 5 and a null token give (0*31+5)*31+0 = 155.
     */
    override fun hashCode(): Int {
        var result = async?.hashCode() ?: 0
        result = result * 31 + expiryTime
        result = result * 31 + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Async(async=$async, expiryTime=$expiryTime, authToken=$authToken)"
    }

    companion object
}
