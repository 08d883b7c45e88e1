package com.valdano.app.map.attribute.shape.type

/**
 * The constructor value is not a property and differs from ordinal.
 */
enum class JointType(type: Int) {
    // The joints are beveled.
    BEVEL(1),
    // The joints are not modified, and are rendered as the default intersections of overlapping line segments.
    DEFAULT(0),
    // The joints are rounded.
    ROUND(2)
}
