/*
 * Keeps a process-wide singleton that reads and writes a cached device id and a device-guard
 * fingerprint as strings, through the getString and saveString helpers inherited from BaseConfig.
 * Storage uses the preference file named by getPreferenceName.
 */
package com.valdano.rn.deviceinfo.prefs

import android.content.Context

class DeviceInfoConfig private constructor(private val context: Context) : BaseConfig() {

    override fun getPreferenceName(): String = PREF_NAME

    fun getCacheDeviceId(): String? {
        return getString(context, PREF_CACHE_DEVICE_ID, null)
    }

    fun setCacheDeviceId(deviceId: String?) {
        saveString(context, PREF_CACHE_DEVICE_ID, deviceId)
    }

    fun getDeviceGuardFingerprint(): String? {
        return getString(context, PREF_DEVICE_GUARD, null)
    }

    fun setDeviceGuardFingerprint(fingerprint: String?) {
        saveString(context, PREF_DEVICE_GUARD, fingerprint)
    }

    companion object {
        private const val PREF_NAME: String = "CACHE_DEVICE_ID"

        private const val PREF_CACHE_DEVICE_ID: String = "CACHE_DEVICE_ID"
        private const val PREF_DEVICE_GUARD: String = "device_guard_fingerprint"

        private var instance: DeviceInfoConfig? = null

        /**
         * Double-checked locking builds only one instance, which keeps the first context it was
         * given; contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): DeviceInfoConfig {
            return instance ?: synchronized(this) {
                instance ?: DeviceInfoConfig(context).also { instance = it }
            }
        }
    }
}
