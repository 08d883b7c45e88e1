/*
 * Base for camera-driven barcode scanners; it holds the preview, the Vision CameraSource, an
 * android.hardware.Camera pulled out of that source, and helpers for focus, torch and picture
 * settings. A subclass builds cameraSource and then calls getCameraAndSetFocus, which reads the
 * camera by reflection on a short-lived thread one second later, stores it in cameraClone and
 * applies continuous focus. While cameraClone is null the lookup can run; VisionScan's release
 * resets it with setCamera(null).
 */
package com.zalnevio.scan

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Vibrator
import com.google.android.gms.vision.CameraSource
import com.zalnevio.scan.ui.CameraSourcePreview

abstract class CameraPlugin(private val vibrateAfterScan: Boolean,private  val vibrateDuration:Long) {

    private val TAG = VisionScan::class.simpleName
    /**
     * Main-looper handler, so vibrations requested from detector callbacks run on the main thread.
     */
    private  val handler = Handler(Looper.getMainLooper())

    var cameraSourcePreview: CameraSourcePreview? = null
    var cameraSource: CameraSource? = null
    var cameraClone: Camera? = null

    /**
     * Returns the first declared field of type Camera. It yields null when cameraClone is already
     * set or no such field exists. It also yields null when the read fails or the field is still
     * null, because the non-null cast then throws and is caught.
     */
    protected fun getCamera(cameraSource: CameraSource): Camera? {
        if (cameraClone == null) {
            // The camera is held in a private field of CameraSource, so it is read via reflection
            for (field in  CameraSource::class.java.declaredFields) {
                if (field != null && field.type === Camera::class.java) {
                    field.isAccessible = true
                    try {
                        return field.get(cameraSource) as Camera
                    } catch (e: Exception) {
                        return null
                    }

                }
            }
        }
        return null
    }

    protected   fun  getCameraAndSetFocus(cameraSource: CameraSource){
        if (cameraClone == null) {
            val thread = HandlerThread(TAG)
            thread.start()
            // Runs after 1000 ms on its own thread; if the field is still unset then, cameraClone
            // stays null and setDefinedFocusMode does nothing.
            Handler(thread.looper).postDelayed(Runnable {
                try {

                    val camera = getCamera(cameraSource)
                    if (camera != null) {
                        setCamera(camera)
                    }
                    setDefinedFocusMode(cameraClone)
                } finally {
                    // In finally so the thread's looper ends even when the lookup or the focus
                    // change throws.
                    thread.quitSafely()
                }

            }, 1000L)
        }

    }

    @SuppressLint("MissingPermission")
    protected fun vibrate(context: Context) {
        if (vibrateAfterScan) {
            // The service is fetched now; the vibration waits for the main thread and runs only if
            // the context still returns resources.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            handler.post(Runnable {
                //Check if we still have a context
                if (context.resources != null) {
                    vibrator.vibrate(vibrateDuration)
                }
            })
        }
    }

    protected   fun setCamera(camera: Camera?){
        cameraClone = camera
    }

    abstract fun release()

    abstract  fun  scanInit( cameraSourcePreview: CameraSourcePreview)

    companion object {


         // Prefers continuous-picture focus and falls back to continuous-video with the recording
         // hint. The camera is left unchanged when neither mode is supported or a RuntimeException
         // occurs.
         fun setDefinedFocusMode(camera: Camera?) {
            if (camera != null) {
                try {
                    val parameters = camera.getParameters()
                    val modes = parameters.getSupportedFocusModes()
                    if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                        camera.setParameters(parameters)
                    } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                        parameters.setRecordingHint(true)
                        camera.setParameters(parameters)
                    }
                } catch (e: RuntimeException) {

                }

            }
        }

        @JvmStatic
        fun setFlashMode(turnFlashOn: Boolean,camera: Camera?):Boolean{
            if (camera != null) {
                try {
                    val parameters = camera.getParameters()
                    parameters?.setFlashMode(if (turnFlashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF)
                    camera.setParameters(parameters)
                    return true
                } catch (e: RuntimeException) {
                    return false
                }
            }
            return false
        }

        // Takes the first supported picture size whose width lies in minPreview..maxPreview, else
        // the first whose width is from 0 to minPreview. Example: widths 4000, 1920, 640 with
        // range 1000..2000 pick 1920. With range 3000..3500 none fits, so the fallback also picks
        // 1920. If nothing matches, the current size is kept.
        fun setParametersForCamera(camera: Camera?, isPortrait: Boolean, quality: Int, pictureFormat: Int, minPreview: Int, maxPreview: Int) {
            if (camera == null) return
            val params = camera!!.getParameters()
            val pSizes = params.getSupportedPictureSizes()

            var selectedSize: Camera.Size? = null
            for (size in pSizes) {
                val width = size.width
                if (width <= maxPreview && width >= minPreview) {
                    selectedSize = size
                    break
                }
            }


            if (selectedSize == null) {
                for (size in pSizes) {
                    val width = size.width
                    if (width <= minPreview && width >= 0) {
                        selectedSize = size
                        break
                    }
                }
            }

            if (selectedSize != null) {
                params.setPictureSize(selectedSize.width, selectedSize.height)
            }
            // Each auto mode is set only when it is listed as supported; a null list skips it.
            if (params.getSupportedFlashModes()?.contains(Camera.Parameters.FLASH_MODE_AUTO) == true) params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO)
            if (params.getSupportedFocusModes()?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
            if (params.getSupportedSceneModes()?.contains(Camera.Parameters.SCENE_MODE_AUTO) == true) params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO)
            if (params.getSupportedWhiteBalance()?.contains(Camera.Parameters.WHITE_BALANCE_AUTO) == true) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO)
            params.setExposureCompensation(0)
            params.setPictureFormat(pictureFormat)
            params.setJpegQuality(quality)

            // Only portrait sets a 90-degree JPEG rotation; otherwise the existing rotation is
            // kept.
            if (isPortrait) {
                params.setRotation(90)
            }

            // All changes go in one setParameters call, which has no RuntimeException guard here,
            // unlike the focus and flash helpers.
            camera!!.setParameters(params)
        }
    }
}
