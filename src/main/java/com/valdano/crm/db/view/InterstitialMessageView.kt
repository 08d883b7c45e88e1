/*
 * Carries an interstitial placement with nullable text fields, a required meta string and a Long
 * send time.
 */
package com.valdano.crm.db.view

import com.valdano.crm.db.entity.InterstitialPlacement

data class InterstitialMessageView(
    val placement: InterstitialPlacement,
    val groupingKey: String?,
    val properties: String?,
    val campaignId: String?,
    val meta: String,
    val tenant: String?,
    val sentAt: Long
)
