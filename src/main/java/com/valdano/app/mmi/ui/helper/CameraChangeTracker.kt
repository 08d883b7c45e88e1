package com.valdano.app.mmi.ui.helper

/**
 * Why the camera is moving (the reason of the map's camera-move-started callback: 1 a gesture,
 * 2 a developer animation, 3 an API animation; -1 none) and whether an animated change runs.
 */
class CameraChangeTracker {
    private var reason = EMPTY
    private var isAnimating = false

    fun setReason(reason: Int) {
        this.reason = reason
    }

    fun setIsAnimating(isAnimating: Boolean) {
        this.isAnimating = isAnimating
    }

    fun isUserInteraction(): Boolean = reason == USER_GESTURE

    fun isAnimated(): Boolean = reason == DEVELOPER_ANIMATION || reason == SDK_ANIMATION

    fun isEmpty(): Boolean = reason == EMPTY

    fun isAnimating(): Boolean = isAnimating

    companion object {
        const val USER_GESTURE = 1
        const val DEVELOPER_ANIMATION = 2
        const val SDK_ANIMATION = 3
        const val EMPTY = -1
    }
}
