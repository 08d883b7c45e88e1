package com.zalnevio.workflow.cropping

/**
 * Whether the crop frame keeps its aspect ratio or may be resized, named by JS in the "behaviour"
 * crop attribute.
 */
enum class CropTypeBehaviour {
    FIXED_CROP, FREE_CROP
}
