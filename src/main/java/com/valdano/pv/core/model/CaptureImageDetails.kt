/*
 * Serializable capture settings: camera type, image path and label, plus a resolution and capture
 * mode that have defaults.
 */
package com.valdano.pv.core.model

import com.valdano.pv.core.helper.camera.CameraConstants.CameraType
import com.valdano.pv.core.model.uiComponents.UiSize
import java.io.Serializable

/**
 * If resolution and mode are omitted, they default to UiSize(1080, 1080) and MINIMIZE_LATENCY; an
 * explicit null stays null.
 */
data class CaptureImageDetails (
    var cameraType: CameraType?,
    var cameraImageAbsolutePath: String?,
    var cameraLabel: String?,
    val imageResolution: UiSize? = UiSize(1080, 1080),
    val captureMode: String? = "MINIMIZE_LATENCY"
): Serializable
