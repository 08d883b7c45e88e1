/*
 * Holds a SharedPreferences handle that must be assigned before it is read; init sets slot to 46,
 * from state 1.
 */
package com.valdano.guardian.device.rasp

import android.content.SharedPreferences

object RaspPrefs {
    private var slot: Int

    private var state = 1

    init {
        val flipped = state xor 45
        val carry = (state and 45) shl 1
        slot = (flipped + carry) % 128
    }

    lateinit var prefs: SharedPreferences
}
