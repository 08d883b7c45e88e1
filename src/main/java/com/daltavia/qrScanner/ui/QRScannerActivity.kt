/*
 * Runs a camera barcode scanner screen that sends each scan to the React Native side and waits for
 * its reply before it scans again or closes. Each onStart checks camera permission, then builds
 * the scanner once or restarts the existing one, and onStop turns the flash off and releases it. A
 * decoded barcode is sent as a SCAN_ACTION map and the screen switches to a loading state.
 * stateChanged then restarts scanning in CONTINUOUS mode or finishes. Camera callbacks move onto
 * the main dispatcher before they touch views or the scanner.
 */
package com.daltavia.qrScanner.ui

import android.Manifest.permission
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.daltavia.R
import com.daltavia.databinding.ActivityBaseqrscannerBinding
import com.daltavia.qrScanner.QrScanEmittingListener
import com.daltavia.qrScanner.QrScanReceivingListener
import com.google.android.gms.vision.barcode.Barcode
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.checkPermission
import com.valdano.rn.permissions.model.PermissionDeniedDialogOptions
import com.valdano.rn.permissions.model.PermissionRationaleSheetOptions
import com.valdano.rn.permissions.model.PermissionRequest
import com.zalnevio.scan.CameraPlugin
import com.zalnevio.scan.IScanCallback
import com.zalnevio.scan.ScanBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRScannerActivity : AppCompatActivity(), QrScanReceivingListener.OnCustomStateListener {
    private lateinit var barcodeScanner: CameraPlugin
    /**
     * Holds the flash state the camera last accepted. onStop reads it to switch the flash off
     * before it releases the scanner.
     */
    private var flashStatus = false
    private lateinit var binding: ActivityBaseqrscannerBinding
    private lateinit var type: String
    private lateinit var mode: String
    private lateinit var format: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null for a missing extra, and Kotlin's toString on null gives
        // "null", so these fields are always set. A missing mode therefore makes stateChanged
        // finish after the first reply.
        type = intent.getStringExtra("type").toString()
        format = intent.getStringExtra("format").toString()
        mode = intent.getStringExtra("mode").toString()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_baseqrscanner)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Scan QR Code"

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Replies for scanned codes reach stateChanged only after this registration.
        QrScanReceivingListener.getInstance().setListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background checks permission again and
        // restarts the scanner that onStop released.
        checkPermissionAndInit()
    }

    override fun onStop() {
        super.onStop()
        // The flash is switched off first, while barcodeScanner still holds the camera.
        if (flashStatus) toggleFlash()
        if (::barcodeScanner.isInitialized) barcodeScanner.release()
    }

    override fun onPause() {
        super.onPause()
        val data: WritableMap = Arguments.createMap()
        data.putString("action", "SCAN_CLOSE")
        // Sent on every pause, including when another screen only covers this one, not just when
        // the activity finishes.
        QrScanEmittingListener.instance.changeState(data)
    }

    private fun checkPermissionAndInit() {
        if (!checkPermission(this, permission.CAMERA)) {
            getPermission()
        } else {
            // A scanner that exists was released in onStop, so it is started again on the same
            // preview instead of being rebuilt with new callbacks and button listeners.
            if (::barcodeScanner.isInitialized) {
                GlobalScope.launch(Dispatchers.Main) {
                    restartScanning()
                }
            } else {
                init()
            }
        }

    }

    private fun getPermission() {
        val permissionRequest = PermissionRequest(
            permission = permission.CAMERA,
            rationaleSheetOptions = PermissionRationaleSheetOptions(
                title = "Camera Permission Required",
                description = mutableListOf("Camera access needed to scan the Barcode and add them to your catalog."),
                positiveBtnText = "Okay, Got it",
                imageUrl = "https://static.example/images/camera_permission.png"
            ),
            deniedDialogOptions = PermissionDeniedDialogOptions(
                title = "Are you sure?",
                description = "Without access to the Camera, you will be unable to scan the barcode."
            )
        )

        RNPermissions.request(permissionRequest) {
            // If the user denies, init never runs and the screen stays without a camera until the
            // next onStart check.
            if (it) init()
        }
    }

    private fun init() {
        startCamera()
        // The button is wired only after the scanner exists, because toggleFlash reads
        // barcodeScanner.cameraClone.
        setupButtons()
    }

    private fun startCamera() {

        barcodeScanner =
            ScanBuilder<Barcode>(this).setFlashMode(true).setVibrateAfterScan(true)
                .setVibrateDuration(300).setScanCallBack(object :
                    IScanCallback<Barcode> {
                    // Moves to the main dispatcher because processBarcode and restartScanning
                    // touch views and the scanner.
                    override fun processBarCode(barcode: Barcode) {
                        GlobalScope.launch(Dispatchers.Main) {
                            processBarcode(barcode)
                        }
                    }

                    override fun error(errorType: String) {
                        GlobalScope.launch(Dispatchers.Main) {
                            Toast.makeText(
                                baseContext,
                                "Something went wrong. Please try again.",
                                Toast.LENGTH_SHORT
                            ).show()
                            // After an error the same scanner is released and started again, so
                            // scanning goes on without leaving the screen.
                            restartScanning()
                        }
                    }
                }).build()

        barcodeScanner.scanInit(binding.cameraPV)
    }

    /**
     * Sends the raw value with action SCAN_ACTION and shows the loading state. Scanning starts
     * again only when stateChanged is called.
     */
    suspend fun processBarcode(barcode: Barcode) {
        val data: WritableMap = Arguments.createMap()
        data.putString("code", barcode.rawValue)
        data.putString("action", "SCAN_ACTION")
        QrScanEmittingListener.instance.changeState(data)
        withContext(Dispatchers.Main) {
            showScanOrLoad(false)
        }


    }

    /**
     * Releases the same scanner and starts it again on the bound preview, then shows the scanning
     * text with the progress bar hidden.
     */
    suspend fun restartScanning() {
        barcodeScanner.release()
        barcodeScanner.scanInit(binding.cameraPV)
        withContext(Dispatchers.Main) {
            showScanOrLoad(true)
        }
    }

    /**
     * true shows the scanning text and hides loadingPB, and false shows the loading text and the
     * progress bar. runOnUiThread lets callers on any thread use it.
     */
    private fun showScanOrLoad(scanOrLoad: Boolean) {
        runOnUiThread {
            if (scanOrLoad) {
                binding.primaryTV.setText(getString(R.string.keep_scanning))
                binding.secondaryTV.setText(getString(R.string.searching_barcode))
                binding.loadingPB.visibility = View.GONE
            } else {
                binding.primaryTV.setText(getString(R.string.loading))
                binding.secondaryTV.setText(getString(R.string.getting_details))
                binding.loadingPB.visibility = View.VISIBLE
            }
        }
    }

    private fun setupButtons() {
        binding.flashBtn.setOnClickListener {
            toggleFlash()
        }
    }

    private fun toggleFlash() {
        try {
            // Any exception from the camera is swallowed. flashStatus and the icon change only
            // after the camera accepts the new mode.
            CameraPlugin.setFlashMode(!flashStatus, barcodeScanner.cameraClone)
            binding.flashBtn.setImageResource(if (flashStatus) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
            flashStatus = !flashStatus
        } catch (ignored: Exception) {
        }
    }

    companion object {

    }

    override fun stateChanged(code: String, qrCode: String) {
         // Any mode other than exactly "CONTINUOUS", including "null" from a missing extra, closes
         // the screen. The isDestroyed check stops a restart on an activity that is already
         // destroyed.
         if (this.mode == "CONTINUOUS") {
             GlobalScope.launch(Dispatchers.Main) {
                 if (!isDestroyed) restartScanning()
             }
        } else {
             finish()
        }
    }
}
