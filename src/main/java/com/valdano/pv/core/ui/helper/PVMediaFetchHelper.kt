/*
 * Gets an image or a document for the shared view model's current media-fetch request and reports
 * the outcome through that request's mediaFetchCallback. handleFetchMedia is the entry point:
 * images go through a source chooser, camera or photo picker, optional cropping and bitmap
 * decoding. Documents go through the document launcher, a copy into the app cache with a size
 * check, and a password check before success is reported. Permission, picker and activity results
 * come back through the public handlers, which rely on config, selectedMediaSource and filePair
 * having been set by the earlier launch step. Every failure ends in onMediaFetchFailed, usually
 * after a toast.
 */
package com.valdano.pv.core.ui.helper

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope

import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.ShadowFileDetail
import com.valdano.base.section.model.ShadowImageDetail
import com.valdano.base.section.model.contracts.ShadowMediaFetchCallback
import com.valdano.pv.R
import com.valdano.pv.core.helper.camera.CameraConstants
import com.valdano.pv.core.model.CaptureImageDetails
import com.valdano.pv.core.ui.activity.ImageCaptureActivity
import com.valdano.pv.core.ui.popup.CropImageViewDialogFragment
import com.valdano.pv.core.ui.popup.FilePickerDialog
import com.valdano.pv.core.ui.popup.FilePickerDialog.AppModel
import com.valdano.pv.core.ui.popup.FilePickerUiParams
import com.valdano.pv.core.ui.popup.ICollectBottomSheetCallback
import com.valdano.pv.core.ui.popup.PVCollectFragment
import com.valdano.pv.core.util.getDialog
import com.valdano.pv.core.util.isFragmentStateCorrect
import com.valdano.pv.core.util.showToast
import com.valdano.pv.core.util.file.BitmapUtils
import com.valdano.pv.core.util.file.PVFileUtils
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM
import com.valdano.pv.core.webSDK.model.PVSDKMimeTypes
import com.valdano.taskmanager.api.TaskManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The caller supplies the three launchers, so their results must be routed back into
 * performMediaAction, handleImagePickedFromGallery and handleCallbackForUri; the camera result
 * must be routed into handleActivityResult.
 */
class PVMediaFetchHelper(
    private val fragment: Fragment,
    private val viewModel: PhonePeVerifiedVM,
    private val requestPermissionLauncher: ActivityResultLauncher<String>,
    private val documentLauncher: ActivityResultLauncher<Array<String>>,
    private val pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
) {

    /**
     * requireContext throws if the fragment is not attached, so every path that reads context must
     * run while the fragment is attached.
     */
    val context: Context
        get() = fragment.requireContext()
    /**
     * Set only by handleFetchMedia; copyFileToAppCache, handleCallbackForUri and getFileSizeError
     * read it later to find the size limit and file details.
     */
    private var config: FetchMediaConfig? = null
    /**
     * Remembers "CAMERA", "GALLERY" or "FILE_MANAGER" across a permission request so
     * performMediaAction can resume the same source.
     */
    private var selectedMediaSource = ""
    /**
     * Holds the temp file's Uri and path from openCamera; the CAMERA_REQUEST_CODE result reads it,
     * because the capture activity writes to that path.
     */
    private var filePair: Pair<Uri, String>? = null
    /**
     * Used as a byte limit, compared against the provider's SIZE column, whenever the request's
     * ShadowFileDetail has no maxFileSizeAllowed.
     */
    private var DEFAULT_FILE_SIZE_LIMIT = 4194304L

    fun handleFetchMedia(config: FetchMediaConfig) {
        this.config = config
        when {
            // Any mediaType other than "IMAGE" or "FILE" falls through both branches and nothing
            // is reported.
            config.data?.mediaType == "IMAGE" -> {
                val options: List<AppModel> = getImagePickAppModels(context = context)
                // With exactly one option, for example mediaSources ["GALLERY"], the chooser
                // dialog is skipped and the photo picker opens directly.
                if (options.size == 1) {
                    handleAppModel(options[0], config)
                } else {
                    FilePickerDialog(
                        context,
                        options.toMutableList(),
                        FilePickerUiParams(
                            context.getString(R.string.upload), null, true
                        ),
                        object : FilePickerDialog.OnItemClickListener {
                            override fun handleAppIconClick(appModel: AppModel?) {
                                appModel?.let {
                                    handleAppModel(appModel, config)
                                } ?: run {
                                    // A null selection from the dialog is reported as a failed
                                    // fetch.
                                    viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
                                }
                            }
                        }).show()
                }
            }

            config.data?.mediaType == "FILE" -> {
                // The unchecked cast throws if a "FILE" request does not carry a ShadowFileDetail.
                val fileDetail = config.data as ShadowFileDetail
                if (fileDetail.retryFlowDetails != null) {
                    // On a retry flow the previously obtained file is re-checked directly; if
                    // retryFlowDetails exists but its file is null, nothing happens and no
                    // callback fires.
                    fileDetail.retryFlowDetails?.file?.let {
                        handleCallbackForFile(
                            it,
                            config.data as? ShadowFileDetail
                        )
                    }
                } else {
                    // FILE_MANAGER needs READ_EXTERNAL_STORAGE only below API 33, so fetchMedia
                    // may pause here for a permission request.
                    fetchMedia(config, "FILE_MANAGER")
                }
            }
        }
    }

    private fun getImagePickAppModels(context: Context): List<AppModel> {
        val mediaSourceList = ArrayList<AppModel>()
        val data = viewModel.fetchMedia.value
        // The request's mediaSources decide the list: empty or null means every installed app that
        // handles the pick or capture intents.
        if (data?.mediaSources.isNullOrEmpty()) {
            // if media source is not provided, all available media source will be listed in bottom sheet
            mediaSourceList.addAll(getImageAppModels(context))
        } else {
            data?.mediaSources?.let { mediaSources ->
                if (mediaSources.contains("CAMERA"))
                    mediaSourceList.add(getImagePickCameraAppModel(context))
                if (mediaSources.contains("GALLERY"))
                    mediaSourceList.add(getImagePickGalleryAppModel(context))
            }

        }
        return mediaSourceList
    }

    private fun getImageAppModels(context: Context): ArrayList<AppModel> {
        val options = ArrayList<AppModel>()
        val mediaIntent = Intent(Intent.ACTION_PICK)
        mediaIntent.type = "image/*"
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The list is already new and empty, so clear has no effect on the result.
        options.clear()
        addIntentActivity(context, options, mediaIntent)
        addIntentActivity(context, options, cameraIntent)
        return options
    }

    private fun addIntentActivity(context: Context?, options: ArrayList<AppModel>, resolveIntent: Intent) {
        context?.let {
            // Flag 0 returns every matching activity, so an app with two matching activities
            // yields two rows.
            val activityInfo: MutableList<ResolveInfo> = context.packageManager.queryIntentActivities(resolveIntent, 0)
            for (appInfo in activityInfo) {
                // Each row gets its own copy of the intent pinned to that package, so the shared
                // resolve intent is not mutated.
                val launchIntent = Intent(resolveIntent)
                launchIntent.setPackage(appInfo.activityInfo.packageName)
                val text: String =
                    appInfo.activityInfo.applicationInfo.loadLabel(context.packageManager).toString()
                val icon = appInfo.loadIcon(context.packageManager)
                options.add(AppModel(text, icon, launchIntent))
            }
        }

    }

    private fun getImagePickGalleryAppModel(context: Context): AppModel {
        val imagePickGalleryAppModelIntent = Intent(Intent.ACTION_PICK)
        imagePickGalleryAppModelIntent.type = "image/*"
        val title: String = context.getString(R.string.kyc_upload_signature_gallery_action_text)
        // The non-null assertion throws if the drawable resource cannot be loaded.
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_pv_outline_camera)!!
        return AppModel(title, drawable, imagePickGalleryAppModelIntent)
    }

    private fun getImagePickCameraAppModel(context: Context): AppModel {
        val imagePickCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val title: String = context.getString(R.string.kyc_upload_signature_camera_action_text)
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_pv_outline_add_a_photo)!!
        return AppModel(title, drawable, imagePickCameraIntent)
    }

    private fun handleAppModel(
        appModel: AppModel,
        config: FetchMediaConfig
    ) {
        // Only the intent action is checked: any row whose action is ACTION_IMAGE_CAPTURE becomes
        // CAMERA and every other row becomes GALLERY. The package pinned in addIntentActivity is
        // not used to launch anything; GALLERY opens the system photo picker.
        selectedMediaSource =
            if (MediaStore.ACTION_IMAGE_CAPTURE == appModel.resolveIntent.action) "CAMERA" else "GALLERY"
        fetchMedia(config, selectedMediaSource)
    }

    private fun fetchMedia(config: FetchMediaConfig, mediaSource: String) {
        // Stored before the permission check because performMediaAction reads it after the
        // permission result arrives.
        selectedMediaSource = mediaSource
        val permission = getPermission(mediaSource)
        val permissionState = ContextCompat.checkSelfPermission(context, permission)
        // getPermission returns an empty string for sources that need no runtime permission.
        // Example: GALLERY, or FILE_MANAGER on API 33 and above, opens immediately.
        if (permission.isEmpty() || permissionState == PackageManager.PERMISSION_GRANTED) {
            when (mediaSource) {
                "CAMERA" -> openCamera(config)
                "GALLERY" -> openGallery(pickMedia)
                "FILE_MANAGER" -> {
                    // Null supportedMimeTypes produce an empty type array for the document
                    // launcher.
                    openFileChooser((config.data as? ShadowFileDetail)?.supportedMimeTypes)
                }
            }
        } else {
            // When a rationale should be shown, a toast appears, the fetch is reported as failed
            // and the permission request is not launched in this branch.
            if (fragment.shouldShowRequestPermissionRationale(
                    getPermission(mediaSource)
                )
            ) {
                Toast.makeText(context, "Permission required to perform action.", Toast.LENGTH_SHORT).show()
                viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
            } else {
                // The grant or denial comes back through performMediaAction. It reopens the
                // source chosen from selectedMediaSource.
                requestPermissionLauncher.launch(getPermission(mediaSource))
            }
        }
    }

    private fun openFileChooser(supportedMimeTypes: ArrayList<String>?) {
        documentLauncher.launch(getMimeType(supportedMimeTypes).toTypedArray())
    }

    private fun getMimeType(mimeTypes: ArrayList<String>?): ArrayList<String> {
        // Each request type string is mapped through PVSDKMimeTypes.from to the MIME type passed
        // to the document picker; the list keeps the input order.
        val mimeTypeList = mimeTypes?.map {
            PVSDKMimeTypes.from(it).fileType
        } ?: arrayListOf()
        return ArrayList(mimeTypeList)
    }

    private fun getPermission(mediaSource: String): String {
        // Example: "CAMERA" gives CAMERA permission; "FILE_MANAGER" on API 32 gives
        // READ_EXTERNAL_STORAGE; "GALLERY" on any API level gives "".
        return if (mediaSource == "CAMERA") {
            Manifest.permission.CAMERA
        } else if (mediaSource == "FILE_MANAGER" && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_EXTERNAL_STORAGE
        } else ""
    }

    /**
     * Resumes the source remembered in selectedMediaSource, not one derived from config, so
     * fetchMedia must have run first. The config argument supplies the label for the camera and
     * the MIME types for the file chooser.
     */
    fun performMediaAction(isGranted: Boolean, config: FetchMediaConfig) {
        if (isGranted) {
            when (selectedMediaSource) {
                "CAMERA" -> openCamera(config)
                "GALLERY" -> openGallery(pickMedia)
                "FILE_MANAGER" -> openFileChooser((config.data as? ShadowFileDetail)?.supportedMimeTypes)
            }
        } else {
            // Denial fails the fetch before the toast is shown.
            viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
            Toast.makeText(
                context,
                "Permission denied",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openCamera(config: FetchMediaConfig) {
        // If no temporary file or Uri can be created, the camera is not launched and no callback
        // fires.
        val filePairInfo = BitmapUtils.generateTemporaryFileAndGetPath(context)
        filePairInfo?.first?.let {
            this.filePair = Pair(it, filePairInfo.second.toString())
            // The capture activity receives the file path and the config label and uses the
            // document camera type.
            val intent = ImageCaptureActivity.getIntentForImageCaptureWithPath(
                context,
                CaptureImageDetails(
                    CameraConstants.CameraType.DOCUMENT_CAMERA,
                    filePair?.second,
                    config.label
                )
            )
            // Uses the fragment's legacy startActivityForResult with CAMERA_REQUEST_CODE, so the
            // result must reach handleActivityResult with that code.
            fragment.startActivityForResult(intent, CAMERA_REQUEST_CODE)
        }
    }


    private fun openGallery(pickMedia: ActivityResultLauncher<PickVisualMediaRequest>) {
        try {
            // ImageOnly limits the system photo picker to images; its result arrives at
            // handleImagePickedFromGallery.
            pickMedia.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } catch (e: ActivityNotFoundException) {
            // When no picker can be launched, only a toast is shown; onMediaFetchFailed is not
            // called on this path.
            Toast.makeText(
                context,
                context.getString(R.string.unable_to_launch_photo_picker),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the current request from the view model, so enableCrop reflects the request active
     * when the result arrives, not when the picker opened.
     */
    fun handleActivityResult(requestCode: Int, data: Intent?) {
        val media = viewModel.fetchMedia.value?.data
        when (requestCode) {
            GALLERY_REQUEST_CODE -> {
                // A missing result Uri, as on cancel, is reported as a failed fetch.
                data?.data?.let {
                    if (media is ShadowImageDetail && media.enableCrop) {
                        showCropImageView(it, null, true)
                    } else
                        prepareBitmap(context, it)
                } ?: run {
                    viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
                }
            }

            CAMERA_REQUEST_CODE -> {
                // The camera branch always uses the Uri and path from filePair rather than the
                // result intent, and it does nothing when filePair is null.
                filePair?.let {
                    if (media is ShadowImageDetail && media.enableCrop)
                        // The file path is passed to the crop dialog only for camera images;
                        // gallery images are passed by Uri alone.
                        showCropImageView(it.first, it.second, true)
                    else
                        prepareBitmap(context, it.first)
                }
            }
        }
    }

    /**
     * Picker result: null means the user picked nothing and is reported as a failure.
     */
    fun handleImagePickedFromGallery(uri: Uri?) {
        val media = viewModel.fetchMedia.value?.data
        if (uri != null) {
            if (media is ShadowImageDetail && media.enableCrop)
                showCropImageView(uri, null, true)
            else
                prepareBitmap(context, uri)
        } else {
            viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
        }
    }

    private fun showCropImageView(uri: Uri, imagePath: String?, isImageEditable: Boolean) {
        // The crop dialog's callbacks read viewModel.fetchMedia each time they fire, so results go
        // to whichever request is current at that moment.
        CropImageViewDialogFragment(uri, imagePath, isImageEditable, object : ShadowMediaFetchCallback {
            override fun onMediaFetchFailed() {
                viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
            }

            override fun onImageFetchSuccess(bitmap: Bitmap) {
                viewModel.fetchMedia.value?.mediaFetchCallback?.onImageFetchSuccess(bitmap)
            }

            override fun onFileFetchSuccess(file: File, password: String) {
                viewModel.fetchMedia.value?.mediaFetchCallback?.onFileFetchSuccess(file, password)
            }

        }).show(fragment.childFragmentManager, "shadow_crop_imageview")
    }

    /**
     * Two passes over the Uri: the first opens its own stream and decodes bounds only, and
     * BitmapUtils then reads the image again with those dimensions.
     */
    private fun prepareBitmap(context: Context, uri: Uri) {
        with(viewModel) {
            viewModelScope.launch {
                val bmOptions = BitmapFactory.Options()
                // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
                // allocating pixel memory.
                bmOptions.inJustDecodeBounds = true
                context.contentResolver?.openInputStream(uri).use { boundsStream ->
                    BitmapFactory.decodeStream(
                        boundsStream,
                        null,
                        bmOptions
                    )
                }
                val photoWidth = bmOptions.outWidth
                val photoHeight = bmOptions.outHeight
                // A null bitmap from BitmapUtils turns into onMediaFetchFailed, so every decode
                // attempt ends in exactly one callback.
                BitmapUtils.getBitmapFromUri(context, uri, null, photoWidth, photoHeight)?.let {
                    fetchMedia.value?.mediaFetchCallback?.onImageFetchSuccess(it)
                } ?: fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
            }
        }
    }

    /**
     * Opening the file with PdfRenderer is the test: a successful open returns false and a
     * SecurityException returns true. Other errors report an error through handleError and return
     * false.
     */
    private fun isDocumentPasswordProtected(file: File?): Boolean {
        return file?.let {
            try {
                // use closes the file descriptor even if the PdfRenderer constructor throws.
                ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor -> PdfRenderer(descriptor).close() }
                false
            } catch (e: Exception) {
                // The failure type decides the error code: FileNotFoundException gives
                // DOCUMENT_NOT_FOUND, and anything other than SecurityException gives
                // DOCUMENT_CORRUPTED.
                if (e is FileNotFoundException) {
                    handleError("DOCUMENT_NOT_FOUND")
                    false
                } else if (e is SecurityException) {
                    true
                } else {
                    handleError("DOCUMENT_CORRUPTED")
                    false
                }
            }
        } ?: run {
            // A null file is treated as not found.
            handleError("DOCUMENT_NOT_FOUND")
            false
        }
    }

    /**
     * isRetryFlow is true only from handleCallbackForFile; it and the retry password are passed
     * into the password dialog.
     */
    private fun handleMediaFetchCallback(file: File, data: ShadowFileDetail?, isRetryFlow: Boolean = false) {
        if (!isDocumentPasswordProtected(file)) {
            // An unprotected document succeeds with an empty password string.
            viewModel.fetchMedia.value?.mediaFetchCallback?.onFileFetchSuccess(file, "")
        } else {
            // Without collectDetail there is no way to ask for the password, so the document is
            // rejected with DOCUMENT_PASSWORD_PROTECTED.
            if (data?.collectDetail != null) {
                if (fragment.getDialog<PVCollectFragment>("PVCollectFragment") == null)
                    PVCollectFragment.newInstance(
                        data.collectDetail!!,
                        isRetryFlow,
                        data.retryFlowDetails?.password
                    ).setCallBack(object : ICollectBottomSheetCallback {
                        override fun updateItemWithCollectedData(collectedData: String) {
                            if (!TextUtils.isEmpty(collectedData))
                                viewModel.fetchMedia.value?.mediaFetchCallback?.onFileFetchSuccess(
                                    file,
                                    collectedData
                                )
                            else
                                viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
                        }
                    })
                // The dialog is shown only when isFragmentStateCorrect passes; otherwise no
                // callback fires on this path.
                if (fragment.isFragmentStateCorrect()) {
                    // An existing dialog found by the "PVCollectFragment" tag is reused and keeps
                    // its own callback; a new one is created only when none exists.
                    val dialog = fragment.getDialog<PVCollectFragment>("PVCollectFragment") ?: PVCollectFragment.newInstance(
                        data.collectDetail!!,
                        isRetryFlow,
                        data.retryFlowDetails?.password
                    ).apply {
                        setCallBack(object : ICollectBottomSheetCallback {
                            override fun updateItemWithCollectedData(collectedData: String) {
                                // An empty collected password is reported as a failure, and a
                                // non-empty one is reported as success together with the file.
                                if (!TextUtils.isEmpty(collectedData))
                                    viewModel.fetchMedia.value?.mediaFetchCallback?.onFileFetchSuccess(file, collectedData)
                                else
                                    viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
                            }
                        })
                    }
                    // Skipping show when the dialog is already added keeps a second copy from
                    // being shown under the same tag.
                    if (!dialog.isAdded)
                        dialog.show(fragment.childFragmentManager, "PVCollectFragment")
                }
            } else {
                handleError("DOCUMENT_PASSWORD_PROTECTED")
            }
        }
    }

    /**
     * Runs on TaskManager.uiContext, so callers on the background context, such as
     * copyFileToAppCache, can report errors and show toasts from there.
     */
    private fun handleError(errorCode: String) {
        with(viewModel) {
            viewModelScope.launch(TaskManager.uiContext) {
                // Only the code is checked for emptiness; an unknown code still fails the fetch,
                // with an empty toast message from getErrorMessage.
                if (!TextUtils.isEmpty(errorCode)) {
                    context.showToast(
                        getErrorMessage(errorCode),
                        Toast.LENGTH_LONG
                    )
                    fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
                }
            }
        }
    }

    private fun copyFileToAppCache(uri: Uri, callback: (File) -> Unit) {
        with(viewModel) {
            // Querying and copying run on TaskManager.htContext; only the final callback switches
            // back to uiContext.
            viewModelScope.launch(TaskManager.htContext) {
                // A null cursor means the provider could not be queried; this is reported as not
                // found and the coroutine ends.
                val returnCursor = context.contentResolver.query(uri, null, null, null, null, null) ?: run {
                    handleError("DOCUMENT_NOT_FOUND")
                    return@launch
                }
                if (returnCursor.moveToFirst()) {
                    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // DISPLAY_NAME and SIZE are the OpenableColumns that document providers
                    // expose; SIZE may be null.
                    val fileName: String = returnCursor.getString(nameIndex)
                    val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                    val size: String? = if (!returnCursor.isNull(sizeIndex)) returnCursor.getString(sizeIndex) else null
                    // The cursor is closed on both branches once its values have been read.
                    returnCursor.close()
                    // The size check runs only when SIZE parses as an Int. Example: limit 1000 and
                    // SIZE "1500" gives 1000 < 1500, so the copy is refused with
                    // FILE_SIZE_LIMIT_EXCEEDED.
                    size?.toIntOrNull()?.let { fileSize ->
                        val fileSizeLimit = (this@PVMediaFetchHelper.config?.data as? ShadowFileDetail)?.maxFileSizeAllowed
                            ?: DEFAULT_FILE_SIZE_LIMIT
                        if (fileSizeLimit < fileSize) {
                            handleError("FILE_SIZE_LIMIT_EXCEEDED")
                            return@launch
                        }
                    }
                    // only the last path segment of the provider's display name is used
                    val file = File(context.cacheDir, File(fileName).name)
                    val inputStream: InputStream?
                    try {
                        // FileOutputStream truncates an existing cache file with the same name, so
                        // a repeated fetch overwrites the earlier copy.
                        inputStream = context.contentResolver.openInputStream(uri)
                        inputStream?.use { input ->
                            FileOutputStream(file).use { output ->
                                input.copyTo(output)
                            }
                            input.close()
                        }
                    } catch (e: FileNotFoundException) {
                        // Only FileNotFoundException is caught here; this path reports not found
                        // and skips the callback.
                        handleError("DOCUMENT_NOT_FOUND")
                        return@launch
                    }
                    // The callback runs on the UI context because it may show the password dialog.
                    withContext(TaskManager.uiContext) {
                        callback(file)
                    }
                } else {
                    returnCursor.close()
                    handleError("DOCUMENT_NOT_FOUND")
                }
            }
        }
    }

    /**
     * Document launcher result; null means nothing was chosen and is reported as a failure.
     */
    fun handleCallbackForUri(uri: Uri?) {
        if (uri == null) {
            viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
            return
        }
        // The copy happens first, so the password check always reads the cached file rather than
        // the content Uri.
        this.copyFileToAppCache(uri) { file ->
            handleMediaFetchCallback(file, this@PVMediaFetchHelper.config?.data as? ShadowFileDetail)
        }
    }

    /**
     * Retry entry point: the file already exists locally, so no copy or size check runs.
     */
    private fun handleCallbackForFile(file: File?, data: ShadowFileDetail?) {
        file?.let {
            handleMediaFetchCallback(file, data, true)
        } ?: run {
            handleError("DOCUMENT_NOT_FOUND")
        }
    }

    /**
     * Maps each error code to a localized message; unknown codes give an empty string.
     */
    private fun getErrorMessage(pdfError: String): String {
        return when (pdfError) {
            "DOCUMENT_PASSWORD_PROTECTED" -> context.getString(R.string.password_protected)
            "DOCUMENT_NOT_SUPPORTED" -> context.getString(R.string.document_not_supported)
            "FILE_SIZE_LIMIT_EXCEEDED" -> getFileSizeError()
            "DOCUMENT_CORRUPTED" -> context.getString(R.string.document_corrupted)
            "DOCUMENT_NOT_FOUND" -> context.getString(R.string.file_not_found)
            else -> ""
        }
    }

    private fun getFileSizeError(): String {
        // Uses the same limit as the size check in copyFileToAppCache, so the message states the
        // limit that was actually applied.
        val fileSizeLimit = (config?.data as? ShadowFileDetail)?.maxFileSizeAllowed ?: DEFAULT_FILE_SIZE_LIMIT
        return context.getString(R.string.pv_file_size_error, PVFileUtils.convertFileSize(fileSizeLimit))
    }

    companion object {
        /**
         * CAMERA_REQUEST_CODE is used when openCamera launches the capture activity;
         * handleActivityResult branches on both codes.
         */
        const val CAMERA_REQUEST_CODE = 4403
        const val GALLERY_REQUEST_CODE = 4402
    }
}
