/*
 * Names a screen and keeps its data as an untyped Gson JsonObject tree rather than a typed class.
 */
package com.valdano.pv.core.model.action

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ScreenDetails() : Serializable {

    @SerializedName("screenName")
    val screenName : String? = null

    @SerializedName("screenData")
    val screenData : JsonObject? = null
}
