/*
 * Gson model of the hurdle details: type, source, optional email, phone and OTP data, and the
 * workflow start result.
 */
package com.valdano.ncore.network.service.interceptor.hurdle.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only workflowInitResponse is typed non-null; the other keys may be absent from the JSON.
 */
@Keep
data class HurdleResponse(
    @SerializedName("hurdleType")
    val hurdleType: String?,
    @SerializedName("hurdleSource")
    val hurdleSource: String?,
    @SerializedName("emailId")
    val emailId: String?,
    @SerializedName("otpFetchResponse")
    val otpFetchResponse: OtpFetchResponse?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("workflowInitResponse")
    val workflowInitResponse: WorkflowInitResponse
)
