/*
 * Holds an enabled flag plus a value read from JSON key valueInMins; both are nullable.
 */
package com.valdano.crm.contract

import com.google.gson.annotations.SerializedName

data class CoolOffWindow(
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("valueInMins") val value: Int?
)
