/*
 * Wraps the Android deeplink string read from JSON key android, exposed read-only through
 * getAndroid.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeeplinkDetails : Serializable {
    @SerializedName("android")
    private var android: String? = null

    fun getAndroid(): String? {
        return android
    }
}
