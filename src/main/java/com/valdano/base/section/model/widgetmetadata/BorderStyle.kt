/*
 * Border settings whose enabled flag defaults to false and whose colour defaults to null.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BorderStyle: Serializable {
    @SerializedName("enabled")
    val enabled: Boolean = false

    @SerializedName("borderColor")
    val borderColor: String? = null
}
