package com.valdano.guardian.device.utils

/**
 * The device helpers that AudioModeAttribute takes (it calls no member of them).
 */
class DeviceUtils {
    companion object {
        val instance = DeviceUtils()
    }
}
