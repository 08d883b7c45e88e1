package com.zalnevio.scan.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.zalnevio.exception.PickerException
import com.zalnevio.imagepicker.ChooserType
import com.zalnevio.imagepicker.MediaFile
import com.zalnevio.imagepicker.MediaSource
import com.zalnevio.utils.Util
import java.io.File

/**
 * Opens the camera app or the gallery for a result, and turns that result into files in the temp
 * image folder. Built by Builder.
 */
class Picker private constructor(
    private val chooserTitle: String,
    private val folderName: String,
    private val allowMultiple: Boolean,
    private val chooserType: ChooserType,
    private val copyImagesToPublicGalleryFolder: Boolean
) {
    /** The file the camera app was asked to write to, until its result comes back. */
    private var lastCameraFile: MediaFile? = null

    fun openCameraForImage(activity: Activity) {
        cleanup()
        try {
            val file = Files.createCameraPictureFile(activity)
            val uri = Util.getUriFromFile(activity, file)
            lastCameraFile = MediaFile(uri, file)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivityForResult(intent, RequestCodes.TAKE_PICTURE)
        } catch (e: Exception) {
            lastCameraFile = null
            throw PickerException("Could not open the camera", e)
        }
    }

    fun openGallery(activity: Activity) {
        cleanup()
        val intent = Intent(Intent.ACTION_PICK)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        activity.startActivityForResult(intent, RequestCodes.PICK_PICTURE_FROM_GALLERY)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?, activity: Activity, callbacks: ActivityResultCallback) {
        when (requestCode) {
            RequestCodes.TAKE_PICTURE -> onPictureReturnedFromCamera(resultCode, activity, callbacks)
            RequestCodes.PICK_PICTURE_FROM_GALLERY -> onFilesReturnedFromGallery(resultCode, resultIntent, activity, callbacks)
        }
    }

    private fun onPictureReturnedFromCamera(resultCode: Int, activity: Activity, callbacks: ActivityResultCallback) {
        val cameraFile = lastCameraFile
        lastCameraFile = null
        if (resultCode != Activity.RESULT_OK || cameraFile == null) {
            // The empty file made for the camera app is of no use any more.
            cameraFile?.file?.delete()
            callbacks.onCanceled(MediaSource.CAMERA_IMAGE)
            return
        }
        if (copyImagesToPublicGalleryFolder) {
            Files.copyFilesInSeparateThread(activity, folderName, listOf(cameraFile.file))
        }
        callbacks.onMediaFilesPicked(arrayOf(cameraFile), MediaSource.CAMERA_IMAGE)
    }

    private fun onFilesReturnedFromGallery(resultCode: Int, resultIntent: Intent?, activity: Activity, callbacks: ActivityResultCallback) {
        if (resultCode != Activity.RESULT_OK || resultIntent == null) {
            callbacks.onCanceled(MediaSource.GALLERY)
            return
        }
        try {
            val uris = mutableListOf<Uri>()
            val clipData = resultIntent.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) uris.add(clipData.getItemAt(i).uri)
            } else {
                resultIntent.data?.let { uris.add(it) }
            }
            val files = uris.map { uri -> MediaFile(uri, Files.pickedExistingPicture(activity, uri)) }
            if (files.isEmpty()) {
                callbacks.onImagePickerError(PickerException("No files were returned from gallery"), MediaSource.GALLERY)
            } else {
                callbacks.onMediaFilesPicked(files.toTypedArray(), MediaSource.GALLERY)
            }
        } catch (e: Throwable) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY)
        }
    }

    private fun cleanup() {
        lastCameraFile?.let { if (it.file.length() == 0L) it.file.delete() }
        lastCameraFile = null
    }

    class Builder(private val activity: Activity?) {
        private var chooserTitle: String = ""
        private var folderName: String = DEFAULT_FOLDER_NAME
        private var allowMultiple = false
        private var chooserType: ChooserType = ChooserType.CAMERA_AND_DOCUMENTS
        private var copyImagesToPublicGalleryFolder = false

        fun setChooserTitle(chooserTitle: String?): Builder {
            this.chooserTitle = chooserTitle ?: ""
            return this
        }

        fun setFolderName(folderName: String?): Builder {
            this.folderName = folderName ?: DEFAULT_FOLDER_NAME
            return this
        }

        fun setChooserType(chooserType: ChooserType): Builder {
            this.chooserType = chooserType
            return this
        }

        fun allowMultiple(allowMultiple: Boolean): Builder {
            this.allowMultiple = allowMultiple
            return this
        }

        fun setCopyImagesToPublicGalleryFolder(copyImagesToPublicGalleryFolder: Boolean): Builder {
            this.copyImagesToPublicGalleryFolder = copyImagesToPublicGalleryFolder
            return this
        }

        fun build(): Picker =
            Picker(chooserTitle, folderName, allowMultiple, chooserType, copyImagesToPublicGalleryFolder)
    }

    object RequestCodes {
        const val TAKE_PICTURE = 34961
        const val PICK_PICTURE_FROM_GALLERY = 34962
    }

    companion object {
        private const val DEFAULT_FOLDER_NAME = "ImagePicker"
    }
}
