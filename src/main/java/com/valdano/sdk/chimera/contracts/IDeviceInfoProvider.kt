/*
 * Reports the last known location, which needs a Context, plus the OS version, model and
 * manufacturer, each of which may be null.
 */
package com.valdano.sdk.chimera.contracts

import android.content.Context

import com.valdano.sdk.chimera.vault.models.MyLocation

interface IDeviceInfoProvider {
    fun getLastKnownLocation(context: Context): MyLocation
    fun getOsVersion(): String?
    fun getModel(): String?
    fun getManufacturer(): String?
}
