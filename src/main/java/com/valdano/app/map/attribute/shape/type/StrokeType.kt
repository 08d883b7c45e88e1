package com.valdano.app.map.attribute.shape.type

// The common behaviour to describe the ways a line should be stroked
enum class StrokeType {
    // The line will be stroked with gaps.
    Gap,
    // The line will be stroked with dashes.
    Dash,
    // The line will be stroked with dots.
    Dot,
    // The line will be stroked without any patterns.
    Solid
}
