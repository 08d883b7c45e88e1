/*
 * Holds the values behind common request headers. Being Serializable, it can be stored or passed
 * as a serialized object.
 */
package com.valdano.pv.core.header

import java.io.Serializable

data class PVHeaderConfig(
    val deviceGuardCA: String,
    val deviceGuardG1: String,
    val deviceId: String,
    val sourceLocale: String,
    val userCurrentLocationId: String,
    val userSelectedLocationId: String,
    val hasDeviceId: Boolean,
    val appId: String,
    val environment: Int
) : Serializable
