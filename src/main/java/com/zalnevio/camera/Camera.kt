package com.zalnevio.camera

class Camera {

    companion object {
        /* A safe way to get an instance of the Camera object. */
        fun getCameraInstance(orientation: Int): android.hardware.Camera? {
            var camera: android.hardware.Camera? = null
            try {
                camera = android.hardware.Camera.open()
                // If setDisplayOrientation throws, the camera already opened is still returned.
                // Null is returned only when open itself fails.
                camera!!.setDisplayOrientation(orientation);
            } catch (e: Exception) {
            }
            return camera
        }
    }
}
