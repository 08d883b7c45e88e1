/*
 * Describes an unfilled map line made from geographic points and stroke settings. Builder's
 * properties are copied into the constructor by build(). Values that Polyline never passes to
 * Shape, such as joint or stroke type, stay at Shape's defaults.
 */
package com.valdano.app.map.attribute.shape

import com.valdano.app.map.attribute.Location
import com.valdano.app.map.attribute.shape.type.ShapeType

class Polyline(
    private val type: ShapeType,
    val geoPoints: List<Location>?,
    private val points: MutableList<Any>?,
    val strokeWidth: Double,
    val strokeColor: Int,
    val alpha: Float,
) : Shape(
    type = type,
    geoPoints = geoPoints,
    points = points,
    strokeWidth = strokeWidth,
    strokeColor = strokeColor,
    alpha = alpha
) {

    data class Builder(val type: ShapeType) : Shape.Builder(type) {
        var geoPoints: List<Location>? = null
        val points: MutableList<Any>? = null
        var strokeWidth: Double = 0.0
        /**
         * Stroke color and alpha are inherited from Shape.Builder and are 0 when unset.
         */
        fun build() = Polyline(
            type = type,
            geoPoints = geoPoints,
            points = points,
            strokeWidth = strokeWidth,
            strokeColor = strokeColor,
            alpha = alpha
        )
    }
}
