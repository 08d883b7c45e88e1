/*
 * Gson model of a verify-OTP reply that nests Data and Context. Only data is declared nullable.
 */
package com.daltavia.sessionUpdate.models.response

import com.google.gson.annotations.SerializedName

data class VerifyOtpResponse(
    @SerializedName("success")
    var success: Boolean,

    @SerializedName("code")
    var code: String,

    @SerializedName("message")
    var message: String,

    @SerializedName("data")
    var data: Data?,

    @SerializedName("context")
    var context: Context
)
