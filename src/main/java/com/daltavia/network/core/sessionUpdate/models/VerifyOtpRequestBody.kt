/*
 * Gson body for verifying an OTP, which also carries a token, the source and an optional workflow
 * id.
 */
package com.daltavia.network.core.sessionUpdate.models

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequestBody(
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("otp")
    val otp: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("profileType")
    val profileType: String,
    @SerializedName("sourceType")
    val sourceType: SourceType,
    @SerializedName("workflowId")
    val workflowId: String?,
)
