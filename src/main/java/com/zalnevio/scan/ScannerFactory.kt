/*
 * Always builds a VisionScan from the given callback, vibration settings and torch flag, returned
 * as its CameraPlugin base.
 */
package com.zalnevio.scan

import android.content.Context

class ScannerFactory<T> {

fun getScanner(context: Context,
               scanCallBack: IScanCallback<T>?,
               vibrateAfterScan: Boolean,
               vibrateDuration:Long,
               flashMode:Boolean) :CameraPlugin{
    return VisionScan<T>(context, scanCallBack,vibrateAfterScan,vibrateDuration,
            flashMode)
}
}
