/*
 * SSO hurdle retry delay in seconds and remaining attempts, mapped from JSON and forwarded to
 * BaseHurdleMetaData.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class SSOHurdleMetaData(
    @SerializedName("retryAfterInSeconds")
    override val retryAfterInSeconds: Int,
    @SerializedName("remainingAttempts")
    override val remainingAttempts: Int
) : BaseHurdleMetaData(retryAfterInSeconds, remainingAttempts)
