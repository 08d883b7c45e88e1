package com.valdano.centraldataprovider.camera

import android.util.Size
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis

/**
 * Configuration of the camera pipeline.
 * */
data class CameraFeedDataProviderConfig(
    val lensFacing : Int = CameraSelector.LENS_FACING_BACK,
    val displayRotation: Int = Surface.ROTATION_0,
    val backPressureStrategy : Int = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST,
    val outputImageFormat : Int = ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888,
    val targetAspectRatio : Int = AspectRatio.RATIO_4_3,
    val frameConfigSetting: FRAME_CONFIG_SETTING = FRAME_CONFIG_SETTING.ASPECT_RATIO,
    val targetResolution : Size = Size(640, 640),
    val isImageRotationEnabled: Boolean = true,
    val isAutoFocusEnabled : Boolean = false,
    val isOnTapToFocusEnabled : Boolean = false,
    val autoFocusPreviewCoordinates: COORDINATE_2D_PREVIEW = COORDINATE_2D_PREVIEW(0.0f, 0.0f),
    val reFocusInterval: Long = 2000,
    val removeAutoFocusOnTapped: Boolean = true
)
