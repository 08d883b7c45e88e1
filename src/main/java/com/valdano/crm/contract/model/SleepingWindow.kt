/*
 * Window bounds that Gson maps from the startsAt and endsAt keys.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class SleepingWindow(
    @SerializedName("startsAt")
    val start: Long,
    @SerializedName("endsAt")
    val end: Long
)
