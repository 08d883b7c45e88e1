/*
 * Repeat settings that Gson maps from JSON; both fields are nullable, so either key may be absent.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class Recur(
    @SerializedName("repeatIntervalHours")
    val repeatIntervalMinutes: Long?,
    @SerializedName("maxRepeatCount")
    val maxRepeatCount: Int?
)
