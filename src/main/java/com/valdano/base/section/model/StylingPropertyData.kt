/*
 * Serializable styling options from JSON: a type string, a background colour string and an outline
 * border flag that starts false.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StylingPropertyData : Serializable {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null

    @SerializedName("showOutlineBorder")
    var showOutlineBorder = false
}
