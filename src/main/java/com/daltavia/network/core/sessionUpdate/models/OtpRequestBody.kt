/*
 * Gson body sent when requesting an OTP for a phone number and profile type.
 */
package com.daltavia.network.core.sessionUpdate.models

import com.google.gson.annotations.SerializedName

data class OtpRequestBody(
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("profileType")
    val profileType: String,
)
