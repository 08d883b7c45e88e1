/*
 * Holds the data block of a version-1 message as Gson reads it; the three UTM fields are non-null
 * String, while placements, campaignId and syncSections may be null.
 */
package com.valdano.crm.contract.model.v1

import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.SyncData

data class MessageData (
    @SerializedName("placements")
    val placements: List<Placement>?,
    @SerializedName("campaignId")
    val campaignId : String?,
    @SerializedName("utm_source")
    val utmSource: String,
    @SerializedName("utm_medium")
    val utmMedium: String,
    @SerializedName("utm_campaign")
    val utmCampaign: String,
    @SerializedName("syncSections")
    val syncSections: List<SyncData>?
)
