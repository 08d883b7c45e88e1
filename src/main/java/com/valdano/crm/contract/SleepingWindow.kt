/*
 * Gson-mapped time window whose start and end may each be absent.
 */
package com.valdano.crm.contract

import com.google.gson.annotations.SerializedName

data class SleepingWindow(
  @SerializedName("start") val start: Long?,
  @SerializedName("end") val end: Long?
)
