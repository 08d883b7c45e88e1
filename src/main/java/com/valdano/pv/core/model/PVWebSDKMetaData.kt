/*
 * Holds the tenant name, intent, token, optional capture resource detail and build type as a
 * Serializable value, with JSON keys matching the property names.
 */
package com.valdano.pv.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PVWebSDKMetaData (
        @SerializedName("tenantName")
        val tenantName: String,
        @SerializedName("intent")
        val intent: String,
        @SerializedName("token")
        val token: String,
        @SerializedName("resourceDetail")
        val resourceDetail: CaptureMediaResourceDetail? = null,
        @SerializedName("buildType")
        val buildType: Int = 1
) : Serializable
