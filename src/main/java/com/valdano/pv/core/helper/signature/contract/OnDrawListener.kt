package com.valdano.pv.core.helper.signature.contract

/**
 * What SmoothDrawingView tells its host: a stroke began, a stroke ended, the pad was cleared.
 */
interface OnDrawListener {
    fun onStartDrawing()
    fun onDrawn()
    fun onCleared()
}
