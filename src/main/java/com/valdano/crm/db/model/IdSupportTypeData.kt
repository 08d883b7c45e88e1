package com.valdano.crm.db.model

/**
 * Pairs a numeric id with an integer support type value.
 */
data class IdSupportTypeData(val _id: Long, val supportType: Int)
