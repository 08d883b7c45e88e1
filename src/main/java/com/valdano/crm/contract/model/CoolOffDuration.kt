/*
 * Holds a time spec string and a unit count, read by Gson.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class CoolOffDuration(
    @SerializedName("timeSpec") val timeSpec : String,
    @SerializedName("units") val units : Int
)
