/*
 * Wraps a SentinelGenerateOtpResponse found under the JSON data field.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class SentinelGenerateOtpResponseData(
    @SerializedName(value = "data")
    val data: SentinelGenerateOtpResponse
) : HurdleResponse()
