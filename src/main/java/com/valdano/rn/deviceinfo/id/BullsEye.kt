/*
 * Builds a device fingerprint string. It takes a non-empty Android ID and appends the board name,
 * the hardware name and the ro.serialno system property, each Base64-encoded (URL-safe, no padding
 * or wrapping) and joined with hyphens.
 */
package com.valdano.rn.deviceinfo.id

import android.os.Build
import android.util.Base64

object BullsEye {
    fun fingerprint(androidId: String?): String? {
        return if (androidId.isNullOrEmpty()) null else androidId + deviceId()
    }

        private fun deviceId(): String {
        var id: String? = null

        try {
            val systemPropClass = Class.forName("android.os.SystemProperties")
            val get = systemPropClass.getMethod("get", String::class.java)
            // The property is read through reflection. Any failure or non-String result leaves id
            // null, which ends in the IllegalStateException below.
            when (val uniqueSerial = get.invoke(systemPropClass, "ro.serialno")) {
                is String -> id = uniqueSerial
            }
        } catch (_: Exception) {
        }

        if (id == null) throw IllegalStateException("No device id can be generated!")

        val devId = safeEncode(Build.BOARD) + "-" +
                safeEncode(Build.HARDWARE) + "-" +
                safeEncode(id)

        return devId
    }

    private fun safeEncode(data: String): String {
        val bytes = data.trim().replace("\r", "").replace("\n", "").toByteArray()
        return Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
    }
}
