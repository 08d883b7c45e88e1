/*
 * Per-category rate-limit settings read by Gson, where category is declared non-null while every
 * limit and the sleeping window may be null.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class InterstitialRateLimitingItemModel(
  @SerializedName("category")
  val category: String,

  @SerializedName("dailyLimit")
  val dailyLimit: Int?,

  @SerializedName("coolOffWindow")
  val coolOffWindow: Int?,

  @SerializedName("sessionLimit")
  val sessionLimit: Int?,

  @SerializedName("sleepingWindow")
  val sleepingWindow: SleepingWindow?
)
