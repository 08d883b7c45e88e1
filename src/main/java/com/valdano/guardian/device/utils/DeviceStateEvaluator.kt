package com.valdano.guardian.device.utils

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * The Gson and JSON parser through which ContactUtils turns lists into JSON arrays.
 */
object DeviceStateEvaluator {
    val gson = Gson()

    @Suppress("DEPRECATION")
    val jsonParser = JsonParser()
}
