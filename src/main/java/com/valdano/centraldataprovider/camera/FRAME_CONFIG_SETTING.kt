package com.valdano.centraldataprovider.camera

/**
 * Whether the camera use cases are given the target resolution or the target aspect ratio.
 */
enum class FRAME_CONFIG_SETTING {
    RESOLUTION,
    ASPECT_RATIO
}
