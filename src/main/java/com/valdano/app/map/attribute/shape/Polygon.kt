/*
 * Describes a filled map polygon with its vertices, stroke and fill settings. Builder collects
 * values in mutable properties, and build() passes them to the constructor. The outline values are
 * handed up to Shape, while the fill color and polygonId stay only in Polygon.
 */
package com.valdano.app.map.attribute.shape

import com.valdano.app.map.attribute.Location
import com.valdano.app.map.attribute.shape.type.ShapeType
import java.util.UUID

class Polygon(
    private val type: ShapeType,
    val geoPoints: List<Location>?,
    private val points: MutableList<Any>?,
    val strokeWidth: Double,
    val strokeColor: Int,
    val alpha: Float,
    val fillColor: Int,
    val polygonId: String?,
) :
    Shape(
        type = type,
        geoPoints = geoPoints,
        points = points,
        strokeWidth = strokeWidth,
        strokeColor = strokeColor,
        alpha = alpha
    ) {

    /**
     * Generated anew for every instance, so two polygons with the same polygonId still get
     * different ids.
     */
    private val id: String = UUID.randomUUID().toString()

    data class Builder(val type: ShapeType) : Shape.Builder(type) {


        var geoPoints: List<Location>? = null
        val points: MutableList<Any>? = null
        var strokeWidth: Double = 0.0
        private var fillColor: Int = 0
        private var polygonId: String? = null

        fun fillColor(fillColor: Int) = apply { this.fillColor = fillColor }

        fun polygonId(polygonId: String) = apply { this.polygonId = polygonId }

        // Stroke color and alpha come from Shape.Builder, and any value left unset keeps its
        // default, such as 0 for fill color or null for polygonId.
        fun build() = Polygon(
            type = type,
            geoPoints = geoPoints,
            points = points,
            strokeWidth = strokeWidth,
            strokeColor = strokeColor,
            alpha = alpha,
            fillColor = fillColor,
            polygonId = polygonId
        )
    }
}
