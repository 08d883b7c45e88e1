/*
 * Gson-mapped placement of a floating widget; when JSON omits them, orientation is HORIZONTAL and
 * position BOTTOM_RIGHT, while type stays null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FloatingWidgetProperty : Serializable {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("orientation")
    var orientation: String = FloatingOrientationType.HORIZONTAL.name

    @SerializedName("position")
    var position: String = FloatingPositionType.BOTTOM_RIGHT.name
}
