package com.valdano.centraldataprovider.camera

/**
 * A point on the preview view, in its pixels.
 */
data class COORDINATE_2D_PREVIEW(val x: Float, val y: Float)
