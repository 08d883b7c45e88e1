/*
 * Holds an OTP_V5 hurdle answer (key, token, reference id, OTP and auto-read flag) for Gson to
 * serialize. async is @Transient, so Gson leaves it out of the JSON, but equals, hashCode and
 * toString still use it.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

class OtpV5HurdleInfo(
    @SerializedName("hurdleType") override val hurdleType: String = "OTP_V5",
    @SerializedName("key") val key: String,
    @SerializedName("token") private val token: String,
    @SerializedName("otpReferenceId") private val otpReferenceId: String?,
    @SerializedName("otp") private val otp: String,
    @SerializedName("isOtpAutoRead") private val isOtpAutoRead: Boolean?,
    @Transient override val async: Async? = null
) : BaseHurdleInfo() {
    /**
     * Two instances are equal only when the other is an OtpV5HurdleInfo and all seven properties
     * match. Nullable ones are compared with Kotlin's null-aware !=, so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpV5HurdleInfo) return false

        if (hurdleType != other.hurdleType) return false
        if (key != other.key) return false
        if (token != other.token) return false
        if (otpReferenceId != other.otpReferenceId) return false
        if (otp != other.otp) return false
        if (isOtpAutoRead != other.isOtpAutoRead) return false
        if (async != other.async) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hurdleType.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + token.hashCode()
        // A null nullable property adds 0 to the hash, which keeps the hash in step with equals,
        // since equals treats two nulls as equal.
        result = 31 * result + (otpReferenceId?.hashCode() ?: 0)
        result = 31 * result + otp.hashCode()
        result = 31 * result + (isOtpAutoRead?.hashCode() ?: 0)
        result = 31 * result + (async?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OtpV5HurdleInfo(hurdleType=$hurdleType, key=$key, token=$token, otpReferenceId=$otpReferenceId, otp=$otp, isOtpAutoRead=$isOtpAutoRead, async=$async)"
    }
}
