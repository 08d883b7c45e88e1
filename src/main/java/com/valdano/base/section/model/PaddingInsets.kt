package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Padding around a disclaimer entry, one value a side.
 */
class PaddingInsets : Serializable {
    @SerializedName("top")
    var top: Int = 0

    @SerializedName("bottom")
    var bottom: Int = 0

    @SerializedName("left")
    var left: Int = 0

    @SerializedName("right")
    var right: Int = 0
}
