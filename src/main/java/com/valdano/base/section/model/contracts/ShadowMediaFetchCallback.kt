/*
 * Callback for a media fetch: a bitmap, a file with its password, or failure.
 */
package com.valdano.base.section.model.contracts

import android.graphics.Bitmap

import java.io.File

interface ShadowMediaFetchCallback {
    fun onImageFetchSuccess(bitmap: Bitmap)
    fun onFileFetchSuccess(file: File,password:String)
    fun onMediaFetchFailed()
}
