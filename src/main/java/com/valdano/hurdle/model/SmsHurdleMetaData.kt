/*
 * Holds SMS hurdle retry limits, the wait in seconds before retrying and the attempts left, both
 * forwarded to the base type.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

internal data class SmsHurdleMetaData(
    @SerializedName("retryAfterInSeconds")
    override val retryAfterInSeconds: Int,
    @SerializedName("remainingAttempts")
    override val remainingAttempts: Int
) : BaseHurdleMetaData(retryAfterInSeconds, remainingAttempts)
