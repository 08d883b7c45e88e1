package com.zalnevio.scan.ui

import com.zalnevio.imagepicker.MediaFile
import com.zalnevio.imagepicker.MediaSource

/**
 * What Picker.handleActivityResult reports: the picked files, an error, or a cancel, each with the
 * source that was opened.
 */
interface ActivityResultCallback {
    fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
    fun onImagePickerError(error: Throwable, source: MediaSource)
    fun onCanceled(source: MediaSource)
}
