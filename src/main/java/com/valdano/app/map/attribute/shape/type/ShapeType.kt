/*
 * Names which kind of map shape a Shape instance represents.
 */
package com.valdano.app.map.attribute.shape.type

enum class ShapeType {
    CIRCLE,
    POLYGON,
    POLYLINE
}
