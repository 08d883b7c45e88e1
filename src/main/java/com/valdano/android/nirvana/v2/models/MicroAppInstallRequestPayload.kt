/*
 * Defines the JSON body that Gson writes for a micro-app install, which nests app-specific detail,
 * prerequisites and device details objects next to a platform string.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key, so renaming a Kotlin property leaves the wire format
 * unchanged.
 */
data class MicroAppInstallRequestPayload constructor(
    @SerializedName("appSpecificDetail")
    val appSpecificDetail: AppSpecificDetail,

    @SerializedName("prerequisites")
    val prerequisites: Prerequisites,

    @SerializedName("deviceDetails")
    val deviceDetails: DeviceDetails,

    @SerializedName("platform")
    val platform: String
)
