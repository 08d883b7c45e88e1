/*
 * Immutable record pairing a scope and campaign with five nullable Boolean flags, each of which
 * can be true, false or null.
 */
package com.valdano.crm.db.entity

data class CRMKillswitch(val scope: String, val lastUpdated: Long, val campaignId: String, val inbox: Boolean?, val drawer: Boolean?, val drop: Boolean?, val interstitial: Boolean?, val inapp: Boolean?)
