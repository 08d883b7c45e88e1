/*
 * Holds the outline settings shared by map shapes and implements IAttribute. Subclasses pass their
 * values up through the constructor. Every field is private, so Shape itself exposes none of these
 * values to outside code.
 */
package com.valdano.app.map.attribute.shape

import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.map.attribute.Location
import com.valdano.app.map.attribute.shape.type.JointType
import com.valdano.app.map.attribute.shape.type.ShapeType
import com.valdano.app.map.attribute.shape.type.StrokeType

abstract class Shape(
    private val type: ShapeType,
    private val geoPoints: List<Location>? = null,
    private val points: MutableList<Any>?,
    private val strokeWidth: Double? = 0.0,
    private val strokeColor: Int? = 0,
    private val alpha: Float = 0f,
    private val strokePattern: String? = "",
    private val jointType: JointType? = JointType.DEFAULT,
    private val strokeType: StrokeType? = StrokeType.Solid,
    private val zIndex: Double? = 0.0,
    private val visible: Boolean? = false,
    private val tag: String? = ""
) : IAttribute {

    /**
     * Base for shape builders, whose subclasses read strokeColor and alpha from here in their own
     * build().
     */
    abstract class Builder(private val type: ShapeType) {
        var strokeColor: Int = 0
        var alpha: Float = 0f
        private var strokePattern: String = ""
        private var jointType: JointType = JointType.DEFAULT
        private var strokeType: StrokeType = StrokeType.Solid
        private var tag: String = ""
    }
}
