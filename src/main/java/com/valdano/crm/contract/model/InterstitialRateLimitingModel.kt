/*
 * Gson-mapped rate-limit config with an optional daily session cap plus per-category item rules.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class InterstitialRateLimitingModel(
  @SerializedName("maxSessionsPerDay")
  val maxSessionsPerDay: Int?,

  @SerializedName("categories")
  val categories: List<InterstitialRateLimitingItemModel>
)
