/*
 * Gson-populated OTP request response with value equality; only data is publicly readable, and
 * code and message must both be set before equals, hashCode or toString are used.
 */
package com.daltavia.network.core.sessionUpdate.models.response

import com.daltavia.sessionUpdate.models.response.Data
import com.google.gson.annotations.SerializedName

class OtpRequestResponse {
    @SerializedName("success")
    private var success = false

    /**
     * Gson fills these lateinit fields by reflection; reading them while still unset throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("code")
    private lateinit var code: String

    @SerializedName("message")
    private lateinit var message: String

    @SerializedName("data")
    var data: Data? = null
        /**
         * The setter is private, so only Gson's reflective writes change data after construction.
         */
        private set
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is OtpRequestResponse) return false
        val that = o
        if (success != that.success) return false
        if (code != that.code) return false
        // Two instances are equal only when all four fields are equal; data is compared with
        // null-safe equality.
        return if (message != that.message) false else data == that.data
    }

    override fun hashCode(): Int {
        // The 31-multiplier hash combines the same four fields that equals compares, with a null
        // data contributing 0.
        var result = success.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OtpRequestResponse(" +
                "success=" + success +
                ", code=" + code +
                ", message=" + message +
                ", data=" + data +
                ')'
    }
}
