/*
 * Holds optional message metadata that Gson reads from and writes to JSON under the annotated
 * keys; every field is nullable, so an absent key leaves it null.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

/**
 * The property communicationIntentType maps to the JSON key communicationIntent, so renaming the
 * property does not change the wire format.
 */
data class MessageMeta(
    @SerializedName("utm_source")
    val utm_source: String? = null,
    @SerializedName("utm_medium")
    val utm_medium: String? = null,
    @SerializedName("utm_campaign")
    val utm_campaign: String? = null,
    @SerializedName("customParams")
    val customParams: String? = null,
    @SerializedName("communicationIntent")
    val communicationIntentType: String? = null,
    @SerializedName("deliveryChannel")
    val deliveryChannel: String? = null
)
