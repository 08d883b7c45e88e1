/*
 * Immutable message record whose only nullable fields are groupingKey, campaignId and tenant.
 */
package com.valdano.crm.db.entity

data class CRMMessage(val messageId: String, val groupingKey: String?, val source: String, val destination: String, val properties: String, val campaignId: String?, val meta: String, val tenant: String?, val sentAt: Long, val expiresAt: Long)
