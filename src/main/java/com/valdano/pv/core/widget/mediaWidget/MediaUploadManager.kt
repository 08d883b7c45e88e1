/*
 * Drives one media widget: it logs an analytics event, asks for permissions, has the action
 * handler capture an image, compresses it to a JPEG off the main thread, uploads it, and can
 * delete the uploaded document. The document type and label come from the first configured
 * document at construction and go with each upload. uploadState is set to 1 when work starts, 2 on
 * success, 3 when the upload or delete fails, and 4 when compression fails. Results reach
 * observers through LiveData: toast text, the captured bitmap, and a pair of document id and field
 * data.
 */
package com.valdano.pv.core.widget.mediaWidget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.PermissionDenied
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.pv.core.model.fieldData.DocumentMeta
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData
import com.valdano.pv.core.model.fieldData.MediaUploadData
import com.valdano.pv.core.model.fieldData.MediaUploadFieldData

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import obsavex.R
import com.valdano.kotlin.extension.ui.SingleLiveEvent

class MediaUploadManager(
    private val mediaWidgetComponentData: MediaWidgetComponentData,
    private val sectionActionHandler: WidgetActionHandler,
    private val context: Context,
    private val mediaType: Int,
) {
    /**
     * Read from the first document during init and sent with every upload; stays null when no
     * document is configured.
     */
    var documentType: String? = null
        private set
    var documentLabel: String? = null
        private set
    /**
     * Absolute path of the last compressed file that uploaded successfully; viewing and deleting
     * both depend on it, and nothing is opened or removed while it is null.
     */
    private var localFile: String? = null

    val uploadState = ObservableInt()
    val placeHolderText = ObservableField<String?>()
    val placeHolderDesc = ObservableField<String?>()

    private val _toastMessage = SingleLiveEvent<String>()
    val toastMessage: LiveData<String> = _toastMessage

    /**
     * Receives the bitmap that came with the captured file, posted only after a successful upload,
     * so it may be null.
     */
    private var _bitmap = MutableLiveData<Bitmap>()
    val bitmap: LiveData<Bitmap> = _bitmap

    /**
     * First is the document id; a successful delete posts (null, null) so observers can clear the
     * field.
     */
    private var _mediaUploadFieldData = MutableLiveData<Pair<String?, MediaUploadFieldData?>>()
    val mediaUploadFieldData: LiveData<Pair<String?, MediaUploadFieldData?>> = _mediaUploadFieldData

    // 1 = selfie capture, 2 = signature capture
    private val mediaPermissions: Array<String> = when (mediaType) {
        // Selfie asks for camera, plus write storage below API level Q; signature asks for write
        // storage only below Q and for nothing from Q up; any other type asks for nothing.
        1 -> {
            if (isLessThanAndroid11()) arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ) else arrayOf(Manifest.permission.CAMERA)
        }
        2 -> {
            if (isLessThanAndroid11()) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            else arrayOf()
        }
        else -> arrayOf()
    }

    /**
     * Must stay below the observable field declarations: initializers run in textual order, so
     * placeHolderText and placeHolderDesc would still be null if this ran first.
     */
    init {
        initDocumentDetails()
    }

    private fun initDocumentDetails() {
        // Only the first document and its first placeholder are used; with none, the type, label
        // and placeholder text stay null.
        mediaWidgetComponentData.documents?.firstOrNull()?.let {
            documentType = it.documentType
            it.placeholderList?.firstOrNull()?.let { placeholderList ->
                placeHolderText.set(placeholderList.description?.title)
                placeHolderDesc.set(placeholderList.description?.subText)
                documentLabel = placeholderList.documentLabel
            }
        }
    }

    fun checkPermissionsAndCaptureMedia() {
        sectionActionHandler.sendAnalyticsEvent(getEventName(), hashMapOf())
        // Capture starts only when the handler reports PERMISSION_GRANTED; any other result ends
        // here with no state change.
        sectionActionHandler.onRequestPermissions(mediaPermissions) { result ->
            if (result == PackageManager.PERMISSION_GRANTED) captureMedia()
        }
    }

    /**
     * Unlike the version above, this does not capture: the callback gets true on grant and is not
     * called otherwise, so the caller decides what to start.
     */
    fun checkPermissionsAndCaptureMediaV2(permissionDenied: PermissionDenied?, callback: (Boolean) -> Unit) {
        sectionActionHandler.sendAnalyticsEvent(getEventName(), hashMapOf())
        sectionActionHandler.onRequestPermissions(permissionDenied, mediaPermissions) { result ->
            if (result == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(true)
            }
        }
    }

    private fun captureMedia() {
        sectionActionHandler.onCaptureMedia(
            CaptureMediaMetaData(
                mediaType = this.mediaType,
            )
        ) { mediaData ->
            mediaData.first?.let { filePath ->
                compressPhoto(filePath, mediaData.second)
            }
        }
    }

    fun onViewMediaClicked() {
        localFile?.let { fileURL ->
            val file = File(fileURL)
            sectionActionHandler.launchMediaViewer(mediaPath = file.absolutePath)
        }
    }

    /**
     * Lint's CheckResult warning is suppressed because the returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    fun compressPhoto(filePath: String, bitmap: Bitmap?) {
        uploadState.set(1)
        // The image is scaled to fit within 640x480 and written as a JPEG at quality 80 on the io
        // scheduler; the result is delivered on the main thread and goes straight to uploadPhoto
        // along with the original bitmap.
        Compressor(context)
            .setMaxWidth(640)
            .setMaxHeight(480)
            .setQuality(80)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .compressToFileAsFlowable(File(filePath))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                uploadPhoto(file, bitmap)
            }, {
                // Compression failure gets its own state 4, apart from the upload failure state 3.
                uploadState.set(4)
                _toastMessage.postValue(context.getString(R.string.unable_to_compress))
            })
    }

    fun uploadPhoto(file: File, bitmap: Bitmap?) {
        val imageUploadApiMetaData = MediaUploadApiMetaData(
            documentType = documentType,
            documentLabel = documentLabel,
            uploadUrl = mediaWidgetComponentData.uploadUrl.toString(),
            imageFilePath = file.absolutePath
        )

        // The handler answers with a pair: first is success, second is an optional document id.
        sectionActionHandler.onUploadMedia(
            mediaUploadApiMetaData = imageUploadApiMetaData
        ) { response ->
            if (response.first) {
                _bitmap.postValue(bitmap)
                localFile = file.absolutePath
                // Field data is posted only when an id comes back: for example, (true, "doc-7")
                // posts ("doc-7", data holding one DocumentMeta), while (true, null) still keeps
                // the file and sets state 2 but posts nothing.
                response.second?.let { documentId ->
                    val documentMeta = DocumentMeta(
                        documentId = documentId,
                        documentLabel = documentLabel
                    )
                    _mediaUploadFieldData.postValue(
                        Pair(
                            documentId, MediaUploadFieldData(
                                MediaUploadData(
                                    documentType = documentType,
                                    documents = arrayListOf(documentMeta)
                                )
                            )
                        )
                    )
                }
                uploadState.set(2)
            } else {
                uploadState.set(3)
                _toastMessage.postValue(context.getString(R.string.image_upload_error))
            }
        }
    }

    fun onDeleteMediaClicked(documentId: String?) {
        // A null id does nothing, not even a state change.
        documentId?.let { docId ->
            uploadState.set(1)
            val deleteImageMetaData = DeleteMediaApiMetaData(
                documentId = docId,
                sourceUrl = mediaWidgetComponentData.deleteUrl.toString()
            )
            sectionActionHandler.onDeleteMedia(
                deleteMediaApiMetaData = deleteImageMetaData
            ) { response ->
                if (response.first) {
                    // The local file is removed before observers are told that the field is empty.
                    deleteLocalFile()
                    _mediaUploadFieldData.postValue(Pair(null, null))
                    uploadState.set(2)
                } else {
                    uploadState.set(3)
                    _toastMessage.postValue(context.getString(R.string.image_delete_error))
                }
            }
        }
    }

    /**
     * Returns false when no path is stored or the path is empty; otherwise it returns whatever
     * File.delete reports.
     */
    private fun deleteLocalFile(): Boolean = localFile?.takeIf { !TextUtils.isEmpty(it) }?.let {
        val file = File(it)
        file.delete()
    } ?: false

    private fun getEventName(): String {
        // Any type other than 2 reports the selfie event.
        return when (mediaType) {
            1 -> {
                "KYC_CAPTURE_SELFIE"
            }
            2 -> {
                "KYC_CAPTURE_SIGNATURE"
            }
            else -> "KYC_CAPTURE_SELFIE"
        }
    }

    /**
     * True only below API level Q, that is, API 28 and lower.
     */
    private fun isLessThanAndroid11(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }
}
