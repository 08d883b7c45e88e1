/*
 * Placement settings that Gson maps from JSON.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

/**
 * Only overrideStrategy lacks a Kotlin default, so direct constructor calls must supply it.
 */
data class PlacementProperties(
    @SerializedName("overrideStrategy")
    val overrideStrategy: String?,
    @SerializedName("assertRender")
    val assertRender: Boolean? = false,
    @SerializedName("visibilityImportance")
    val visibilityImportance: String? = null
)
