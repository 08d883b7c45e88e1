/*
 * Gson-mapped OTP retry delay in seconds and remaining attempt count, passed unchanged to
 * BaseHurdleMetaData.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class OtpHurdleMetaData(
    @SerializedName("retryAfterInSeconds") override val retryAfterInSeconds: Int,
    @SerializedName("remainingAttempts") override val remainingAttempts: Int
) : BaseHurdleMetaData(retryAfterInSeconds, remainingAttempts)
