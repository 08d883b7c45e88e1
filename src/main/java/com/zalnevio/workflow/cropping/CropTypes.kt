package com.zalnevio.workflow.cropping

/**
 * The shape of the crop frame, named by JS in the "type" crop attribute.
 */
enum class CropTypes {
    RECTANGULAR, CIRCULAR
}
