/*
 * Gson model pairing an OTP pattern string with its token.
 */
package com.valdano.ncore.network.service.interceptor.hurdle.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OtpFetchResponse(
    @SerializedName("otpRegex")
    val otpRegex: String,
    @SerializedName("otpToken")
    val otpToken: String
)
