/*
 * Holds the id and type shared by every media request. Both are serializable and read by Gson
 * under those JSON keys.
 */
package com.valdano.pv.core.webSDK.model.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class BaseRequestMedia : Serializable{
    @SerializedName("id")
    var id : String? = null

    @SerializedName("type")
    var type : String? = null
}
