package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

/**
 * Who sent a message (a tenant, or "Unknown").
 */
data class MessageSource(
    @SerializedName("value")
    val value: String
)
