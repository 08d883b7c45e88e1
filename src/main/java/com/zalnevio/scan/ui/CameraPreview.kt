package com.zalnevio.scan.ui

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException

/**
 * Shows an opened android.hardware.Camera on a SurfaceView, starting the preview when the surface
 * is made and restarting it when the surface changes.
 */
class CameraPreview(private val camera: Camera?, context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        } catch (e: IOException) {
            android.util.Log.d(TAG, "Error setting camera preview: ${e.message}")
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The view manager that owns the camera stops and releases it.
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null || camera == null) return
        try {
            camera.stopPreview()
        } catch (e: Exception) {
            // the preview was not running
        }
        try {
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            android.util.Log.d(TAG, "Error starting camera preview: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "CameraPreview"
    }
}
