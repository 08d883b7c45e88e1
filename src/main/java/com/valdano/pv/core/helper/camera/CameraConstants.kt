package com.valdano.pv.core.helper.camera

object CameraConstants {
    /**
     * SELFIE_CAMERA uses the front camera, DOCUMENT_CAMERA the back one.
     */
    enum class CameraType {
        SELFIE_CAMERA,
        DOCUMENT_CAMERA
    }
}
