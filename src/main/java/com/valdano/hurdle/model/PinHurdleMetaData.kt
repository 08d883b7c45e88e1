package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

/**
 * Hurdle meta information required for PIN hurdle
 */
data class PinHurdleMetaData(
    @SerializedName("retryAfterInSeconds")
    override val retryAfterInSeconds: Int,
    @SerializedName("remainingAttempts")
    override val remainingAttempts: Int

) : BaseHurdleMetaData(retryAfterInSeconds, remainingAttempts)
