/*
 * Holds three integer prerequisite values that are nested under the prerequisites key of the
 * install payload.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class Prerequisites constructor(
    @SerializedName("ppeRN")
    val ppeRN: Int,

    @SerializedName("ppeSDK")
    val ppeSDK: Int,

    @SerializedName("tf")
    val tf: Int,
)
