package com.zalnevio.scan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.zalnevio.scan.ui.CameraSourcePreview
import java.io.IOException

/**
 * The type Vision scan.
 */
class VisionScan<T>(private val context:Context,private val scanCallBack:IScanCallback<T>?,private val vibrateAfterScan:Boolean,private val vibrateDuration: Long,private var isFlashModeEnable:Boolean):CameraPlugin(vibrateAfterScan, vibrateDuration) {

    override fun scanInit(cameraSourcePreview: CameraSourcePreview) {
        this.cameraSourcePreview=cameraSourcePreview
        // createCameraSource only ever returns true, so starting is attempted even when the
        // detector reported itself non-operational.
        if (createCameraSource(context,scanCallBack)) {

            try {
                // Any start failure reports CAMERA_ERROR and releases the preview so the camera is
                // not left held.
                cameraSourcePreview.start(this.cameraSource!!)


            } catch (e: IOException) {
                if(scanCallBack!=null) {
                    this.scanCallBack.error("CAMERA_ERROR")
                }

                release()
            } catch (e: RuntimeException) {
                if(scanCallBack!=null) {
                    this.scanCallBack.error("CAMERA_ERROR")
                }
                release()
            }
        }


    }


     override  fun release() {
        // Clears the cached camera so a later scanInit looks it up from the new CameraSource.
        cameraSourcePreview?.release()
        setCamera(null)
    }

    /**
     * Creates the camera source with a barcode detector attached and starts setting its focus mode.
     */
    private fun createCameraSource(context: Context,scanCallback: IScanCallback<T>?): Boolean {
        // A barcode detector is created to track barcodes.  A processor is set to receive
        // the barcode detection results.
        // 1889 = CODE_128, EAN_13, EAN_8, QR_CODE, UPC_A and UPC_E
        val barcodeDetector = BarcodeDetector.Builder(context.applicationContext)
                .setBarcodeFormats(1889)
                .build()


        // Not fatal: an error is reported, but the camera source is still built.
        if (!barcodeDetector.isOperational) {

            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            val hasLowStorage = context.registerReceiver(null, IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null

            // registerReceiver with a null receiver returns the sticky storage-low intent, which
            // is non-null only while that condition holds.
            if (hasLowStorage) {
                if (scanCallback != null) {
                    scanCallback.error("VISION_NON_OPERATIONAL_LOW_MEMORY")
                }
            } else {
                if (scanCallback != null) {
                   scanCallback.error("VISION_NON_OPERATIONAL")
                }
            }
        }

        val cameraBuilder = CameraSource.Builder(context.applicationContext, barcodeDetector)

        barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {

            override fun release() {}

            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barcodes = detections.detectedItems

                if (barcodes != null && barcodes.size() > 0) {

                    // The detector is released on the first non-empty result. Only the item at
                    // index 0 reaches the callback, after the vibration.
                    barcodeDetector.release()
                    vibrate(context)
                    if (scanCallback!=null){
                        scanCallback.processBarCode(barcodes.valueAt(0) as T)
                    }


                }

            }
        })

        cameraSource = cameraBuilder.setAutoFocusEnabled(true).build()
        // Clears any cached camera so getCameraAndSetFocus reads it again from this new source.
        setCamera(null)
        getCameraAndSetFocus(cameraSource!!)

        return true
    }
}
