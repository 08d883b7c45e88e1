/*
 * Declares the device, user and locale values an implementer must supply, plus a NetworkConfig.
 * Only the location ids and the per-request public key may return null.
 */
package com.valdano.network.external.pil.datarequest

import com.valdano.network.external.pil.preference.NetworkConfig

import okhttp3.Request

interface CommonHeaderContract {
    fun getNetworkConfig(): NetworkConfig
    fun getDeviceId(): String

    fun hasDeviceId(): Boolean
    fun getDeviceGuardG1(): String
    fun getDeviceGuardCA(): String
    fun getUserCurrentLocationId(): String?
    fun getUserSelectedLocationId(): String?
    fun getPublicKeyForEncryption(request: Request): String?
    fun getSourceLocale(): String
}
