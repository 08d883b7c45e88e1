/*
 * Gson-mapped message payload carrying placements, an optional constraint, a campaign id, UTM
 * tags, sync sections and an intent type string.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.constraint.ZencastConstraint

/**
 * Only placements lacks a default, so Kotlin callers must pass it, and the UTM and intent
 * properties read JSON keys whose names differ from the property names.
 */
data class MessageData(
  @SerializedName("placements")
  val placements: List<Placement>?,
  @SerializedName("messageConstraint")
  val messageConstraint: ZencastConstraint? = null,
  @SerializedName("campaignId")
  val campaignId: String? = null,
  // UTM parameters
  @SerializedName("utm_source")
  val utmSource: String? = null,
  @SerializedName("utm_medium")
  val utmMedium: String? = null,
  @SerializedName("utm_campaign")
  val utmCampaign: String? = null,
  @SerializedName("syncSections")
  val syncSections: List<SyncData>? = null,
  @SerializedName("communicationIntent")
  val communicationIntentType: String? = null
)
