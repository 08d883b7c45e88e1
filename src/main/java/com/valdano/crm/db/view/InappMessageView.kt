/*
 * Groups an in-app placement and campaign id with four fields that only code inside the class can
 * read.
 */
package com.valdano.crm.db.view

import com.valdano.crm.db.entity.InAppPlacement

data class InappMessageView(
    val placement: InAppPlacement,
    private val properties: String?,
    val campaignId: String?,
    private val meta: String,
    private val tenant: String?,
    private val sentAt: Long
)
