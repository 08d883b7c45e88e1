package com.zalnevio.scan

import android.content.Context

/**
 * Defaults: vibrate for 10 ms after a scan, flash flag on, and no callback.
 */
class ScanBuilder<T>(context: Context) {
    private  var scanCallBack: IScanCallback<T>? = null
    private var vibrateAfterScan = true
    /**
     * Milliseconds, passed to Vibrator.vibrate.
     */
    private var vibrateDuration:Long = 10
    private var flashMode = true
    private  val context = context

    /**
     * You need to implement a interface with this method to listen to callbacks of what barcode was scanned.
     *
     * @param scanCallBack the scan call back
     * @return the scan call back
     */
    fun setScanCallBack(scanCallBack:IScanCallback<T>):ScanBuilder<T>{
        this.scanCallBack = scanCallBack
        return this
    }

    /**
     * Enable your device to vibrate when a barcode was scanned
     *
     * @param vibrateAfterScan if true then vibrate after scan,it false donot.
     * @return same class
     */
    fun setVibrateAfterScan(vibrateAfterScan: Boolean):ScanBuilder<T>{
        this.vibrateAfterScan = vibrateAfterScan
        return this
    }

    /**
     * Set duration of vibration of your device
     *
     * @param vibrateDuration the vibrate duration
     * @return same class
     */
    fun setVibrateDuration(vibrateDuration:Long):ScanBuilder<T>{
        this.vibrateDuration = vibrateDuration
        return this
    }

    /**
     * Set the torch mode flag passed to the scanner
     *
     * @param flashMode the torch mode flag
     * @return same class
     */
    fun setFlashMode(flashMode:Boolean):ScanBuilder<T>{
        this.flashMode = flashMode
        return this
    }
    /**
     * Without a callback, the scanner still runs, but both results and errors are dropped.
     */
    fun build():CameraPlugin{
       return  ScannerFactory<T>().getScanner(context,scanCallBack,vibrateAfterScan,vibrateDuration,flashMode)
    }
}
