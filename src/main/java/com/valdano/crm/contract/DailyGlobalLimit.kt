/*
 * Gson model of an enabled flag and an integer limit, both nullable.
 */
package com.valdano.crm.contract

import com.google.gson.annotations.SerializedName

data class DailyGlobalLimit(
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("value") val value: Int?
)
