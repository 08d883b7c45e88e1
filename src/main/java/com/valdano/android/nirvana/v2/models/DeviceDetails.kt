/*
 * Carries a device id for Gson serialization. The id is private with no getter, and equals,
 * hashCode and toString depend only on it, so hashCode is the id string's hash.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class DeviceDetails(
        @SerializedName("deviceId")
        private val deviceId: String
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceDetails) return false

        if (deviceId != other.deviceId) return false

        return true
    }

    override fun hashCode(): Int {
        return deviceId.hashCode()
    }

    override fun toString(): String {
        return "DeviceDetails(deviceId=$deviceId)"
    }
}
