/*
 * Gson request body carrying a single OTP value under the key "otp".
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName

data class OtpVerifyRequest(
    @SerializedName("otp")
    private val otp: String
)
