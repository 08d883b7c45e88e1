/*
 * Carries four optional Boolean flags that Gson maps to JSON keys of the same names.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

/**
 * Each flag defaults to false when built in Kotlin, yet stays nullable.
 */
data class MessageProperties(
    @SerializedName("editable")
    val editable: Boolean? = false,
    @SerializedName("deletable")
    val deletable: Boolean? = false,
    @SerializedName("unsubscriptionSupported")
    val unsubscriptionSupported: Boolean? = false,
    @SerializedName("override")
    val override: Boolean? = false
)
