/*
 * OTP token and regex read from the otpToken and otpRegex JSON fields.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class SentinelGenerateOtpResponse(
    @SerializedName(value = "otpToken")
    val token: String,

    @SerializedName(value = "otpRegex")
    val regex: String
) : HurdleResponse()
