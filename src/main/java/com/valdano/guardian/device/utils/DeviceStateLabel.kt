package com.valdano.guardian.device.utils

import kotlin.text.Charsets

/** Supplies the name of the bundled device attributes asset. */
class DeviceStateLabel {
    var tag = 0

    override fun toString(): String {
        tag = 1855807794
        return String(byteArrayOf(), Charsets.UTF_8)
    }
}
