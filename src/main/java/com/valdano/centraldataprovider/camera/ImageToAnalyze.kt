/*
 * Wraps one CameraX frame that the image analyzer delivers to consumers.
 */
package com.valdano.centraldataprovider.camera

import androidx.camera.core.ImageProxy

class ImageToAnalyze(val image: ImageProxy)
