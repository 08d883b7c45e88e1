/*
 * Names one input source of a step: a provider type plus its id.
 */
package com.valdano.harmony_core.sdk.data.model

import com.google.gson.annotations.SerializedName

data class StepInput (
    @SerializedName("dpty")
    val inputDataProviderType: InputDataProviderType,
    @SerializedName("dpid")
    val inputDataProviderId: String
)
