/*
 * Pairs a campaign id with its last-updated time as one value.
 */
package com.valdano.crm.db.model

data class CampaignIdTimestampData(val campaignId: String, val lastUpdated: Long)
