/*
 * Runs a form widget that lets the user pick a document type, capture or choose images or files,
 * upload each one and store the returned document IDs as the field's value. performClickAction
 * asks the action handler for media. Bitmaps are compressed on the IO context in onBitmapReady,
 * and files go through uploadFile. Both paths end in uploadMedia, whose callback leads to
 * onUploadCompletion or handleErrorResponse. A successful upload adds to mediaItemModelList,
 * selectedImageList and documentMetaList, then onValueChange rebuilds the field data and
 * checkValidity compares the selected count with the chosen type's minCount and maxCount.
 * selectedDocumentType is lateinit, so validity checks and uploads need at least one document
 * type.
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import android.content.Context
import android.graphics.Bitmap
import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valdano.base.section.model.BaseMediaData
import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.RetryFlowDetail
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.ShadowFileDetail
import com.valdano.base.section.model.ShadowImageDetail
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowMediaFetchCallback
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.R
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.fieldData.DocumentMeta
import com.valdano.pv.core.model.fieldData.MediaUploadData
import com.valdano.pv.core.model.fieldData.MediaUploadFieldData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.pv.core.model.request.DownloadMediaApiMetaData
import com.valdano.pv.core.model.request.MediaUploadApiMetaData
import com.valdano.pv.core.model.response.MediaUploadResponse
import com.valdano.pv.core.util.safeLet
import com.valdano.pv.core.util.showToast
import com.valdano.pv.core.util.file.BitmapUtils
import com.valdano.pv.core.util.file.PVFileUtils
import com.valdano.pv.core.widget.mediaUploadWidget.adapter.PVMediaAdapter
import com.valdano.pv.core.widget.mediaUploadWidget.model.ErrorStateData
import com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType
import com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import obsavex.BaseFieldDataFactory
import com.valdano.kotlin.extension.ui.SingleLiveEvent
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM
import java.io.File

class MediaUploadWidgetVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {
    /**
     * An unchecked cast: construction throws ClassCastException if the section data is any other
     * component type.
     */
    val componentData: MediaUploadWidgetComponentData = sectionComponentData as MediaUploadWidgetComponentData

    /**
     * Assigned in init, populateDefault and updateFromSelectedDocumentMeta; reading it before any
     * of them runs throws UninitializedPropertyAccessException.
     */
    lateinit var selectedDocumentType: DocumentTypes

    val progressBarLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The four visibility flags below are written through setters that also copy the value into
     * componentData, and onDropDownIconClick reads those copies when re-expanding.
     */
    val showCollapsibleGroup: MutableLiveData<Boolean> = MutableLiveData(true)

    val showDocumentRow: MutableLiveData<Boolean> = MutableLiveData(false)

    val showGridMainGroup: MutableLiveData<Boolean> = MutableLiveData(false)

    val showAddMoreButton: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Set true when an upload starts and false at the start of onUploadCompletion.
     */
    val uploadProgressLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * One-shot event fired after each successful upload so the grid redraws once; it is reached
     * through getNotifyGridView.
     */
    private var notifyGridView = SingleLiveEvent<Unit>()

    /**
     * Forced false while a fetch or upload is running, then restored from showDocumentRow when it
     * ends.
     */
    val enableDocumentChange = MutableLiveData(false)

    /**
     * Grid items indexed by placeholder position; updateShowProgress ignores indexes outside this
     * list.
     */
    var mediaItemModelList = ArrayList<MediaItemModel>()

    /**
     * Stops a second fetchMedia call while one capture is still open; each fetch callback resets
     * it.
     */
    var isMediaCaptureIsInProgress = false

    /**
     * Its size is the count that checkValidity compares. It holds file paths from uploads, image
     * URIs from a prefilled value and document IDs from downloads.
     */
    var selectedImageList = ArrayList<String?>()

    val selectedDocument = MutableLiveData<DocumentTypes>()

    /**
     * Read by updateImageFieldData to label a document by its grid position.
     */
    var placeHolderList = ArrayList<PlaceHolderItem>()

    /**
     * Uploaded documents that make up the field value; its size also gives the numeric suffix of
     * generated labels.
     */
    val documentMetaList: ArrayList<DocumentMeta> = ArrayList()

    /**
     * While true, performWidgetAction skips an OCR action. Downloads and updateMediaFieldData set
     * it, and deleteMedia clears it.
     */
    var isMediaPrefilled = false

    override fun init() {
        // The first document type is the default, set before super.init() runs populateDefault,
        // which may pick the prefilled type instead. The grid opens directly when there is only
        // one type or a default is to be shown.
        if (componentData.documentTypes.isNotEmpty()) {
            selectedDocumentType = componentData.documentTypes[0]
            placeHolderList = componentData.documentTypes[0].placeholderList ?: ArrayList()
        }
        super.init()
        // Set after super.init(), so the component's own optional flag wins over whatever the base
        // class set.
        optional.value = componentData.optional
        // Cleared after populateDefault, so prefilled documents count only through
        // selectedImageList until they are downloaded or re-registered.
        documentMetaList.clear()
        // With one document type, or a default to show, the grid opens at once; with three types
        // and no default it stays hidden until a type is chosen.
        this.setShowGridMainGroup(componentData.documentTypes.size == 1 || componentData.showDefaultDocument)
        // The row for changing the type appears only when changing is allowed and a default type
        // is already shown.
        this.setShowDocumentRow(componentData.allowDocumentSelection && componentData.showDefaultDocument)
    }

    fun setShowCollapsibleGroup(shouldShow: Boolean) {
        this.showCollapsibleGroup.value = shouldShow
        this.componentData.showCollapsibleGroup = shouldShow
    }

    fun setShowDocumentRow(shouldShow: Boolean) {
        this.showDocumentRow.value = shouldShow
        this.componentData.showDocumentRow = shouldShow
        this.enableDocumentChange.value = shouldShow
    }

    fun setShowGridMainGroup(shouldShow: Boolean) {
        this.showGridMainGroup.value = shouldShow
        this.componentData.showGridMainGroup = shouldShow
    }

    /**
     * Uses postValue, so it may be called off the main thread. The LiveData changes later, while
     * componentData changes at once.
     */
    fun setShowAddMoreButton(shouldShow: Boolean) {
        this.showAddMoreButton.postValue(shouldShow)
        this.componentData.showAddMoreButton = shouldShow
    }

    /**
     * Clears every local list, asks the server to delete each uploaded document and sets the field
     * data to null, which reruns validity.
     */
    fun refreshDataList() {
        mediaItemModelList = ArrayList()
        selectedImageList = ArrayList()
        this.componentData.selectedPosition = -1
        deleteRemoteRecords()
        onValueChange(null)
    }

    /**
     * Deletes are fire-and-forget; the list is emptied whether or not they succeed.
     */
    private fun deleteRemoteRecords() {
        for (doc in documentMetaList) {
            deleteMedia(doc.documentId)
        }
        documentMetaList.clear()
    }

    /**
     * With a single document type images can always be picked; otherwise it follows
     * enableDocumentChange.
     */
    fun canSelectImage(): Boolean? {
        return if (componentData.documentTypes.size > 1) {
            this.enableDocumentChange.value
        } else true
    }

    /**
     * The document row takes the grid's new value, so both show or hide together. Any switch also
     * deletes the uploads made so far: if the grid was visible, it and the row hide and every
     * document is removed.
     */
    fun toggleDocumentSelectionView() {
        if (enableDocumentChange.value == true) {
            this.setShowGridMainGroup(!showGridMainGroup.value!!)
            this.setShowDocumentRow(showGridMainGroup.value!!)
            refreshDataList()
        }
    }

    /**
     * Changing the type here keeps the existing uploads and lists; only the labels source and grid
     * visibility change.
     */
    fun updateFromSelectedDocumentMeta(doc: DocumentTypes) {
        selectedDocumentType = doc
        placeHolderList = doc.placeholderList ?: ArrayList()
        this.setShowGridMainGroup(true)
    }

    /**
     * Runs only for MediaUploadFieldData with a non-null value. It counts each prefilled
     * document's imageUri and selects the type whose documentType matches; if none matches, the
     * default from init stays.
     */
    override fun populateDefault() {
        val field = componentData.fieldData
        if (field is MediaUploadFieldData) {
            val value = field.value ?: return
            value.documents.forEach {
                it.imageUri?.let { uri -> selectedImageList.add(uri) }
            }
            componentData.documentTypes.forEach {
                if (it.documentType == value.documentType) {
                    selectedDocumentType = it
                    placeHolderList = it.placeholderList ?: ArrayList()
                }
            }
        }
    }

    /**
     * Collapsing hides the add-more button and document row. Expanding brings each back only if
     * its componentData copy says it was shown. The LiveData is set directly, so those copies keep
     * their earlier state.
     */
    fun onDropDownIconClick() {
        this.setShowCollapsibleGroup(!showCollapsibleGroup.value!!)
        if (showCollapsibleGroup.value == false) {
            showAddMoreButton.value = false
            if (componentData.showDocumentRow) {
                showDocumentRow.value = false
            }
        } else {
            if (componentData.showAddMoreButton) {
                showAddMoreButton.value = true
            }
            if (componentData.showDocumentRow) {
                showDocumentRow.value = true
            }
        }
    }

    /**
     * Restores visibility and optional from componentData after a rule stops applying, then
     * rechecks validity.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let { this.hidden.value = !it }
        componentData.optional?.let { this.optional.value = it }
        checkValidity()
    }

    /**
     * Any value that is not MediaUploadFieldData, null included, clears the field data. An OCR
     * action is handed the same media data so it works on the current uploads.
     */
    fun onValueChange(value: Any?) {
        val mediaUploadFieldData = value as? MediaUploadFieldData
        setFieldData(mediaUploadFieldData)
        val actionData = componentData.action
        if (actionData is InitiateOCRAction) {
            actionData.let {
                it.mediaUploadData = mediaUploadFieldData?.value
            }
        }
        checkValidity()
    }

    /**
     * Hidden or optional widgets are valid without firing the action. Otherwise, with minCount 2
     * and maxCount 4: three selections are valid and fire the action, one selection is invalid.
     */
    override fun checkValidity() {
        if (hidden.value == true || optional.value == true) {
            this.valid.value = true
        } else {
            val isEqualOrAboveMinCount = selectedDocumentType.minCount <= selectedImageList.size
            val isLessOrEqualToMaxCount = selectedDocumentType.maxCount >= selectedImageList.size
            this.valid.value = isEqualOrAboveMinCount && isLessOrEqualToMaxCount
            if (isEqualOrAboveMinCount && isLessOrEqualToMaxCount) {
                performWidgetAction()
            }
        }
    }

    /**
     * An OCR action is skipped after a back press or while media is prefilled; any other action
     * fires on every valid check.
     */
    private fun performWidgetAction() {
        val baseSectionAction = componentData.action
        baseSectionAction?.let {
            if (it is InitiateOCRAction) {
                if (!componentData.isBackPressed && !isMediaPrefilled) {
                    componentData.actionHandler.handleAction(it)
                }
            } else {
                componentData.actionHandler.handleAction(it)
            }
        }
    }

    /**
     * Document change is disabled even when the fetch is skipped because a capture is still in
     * progress.
     */
    fun performClickAction(context: Context, label: String, adapter: PVMediaAdapter?, position: Int) {
        val fetchMediaConfig = FetchMediaConfig(
            mediaSources = componentData.mediaSources,
            label = label,
            mediaFetchCallback = object : ShadowMediaFetchCallback {
                // The widget stays invalid until the upload finishes; processing continues only if
                // an output file could be created.
                override fun onImageFetchSuccess(bitmap: Bitmap) {
                    isMediaCaptureIsInProgress = false
                    updateShowProgress(true, position, adapter)
                    valid.value = false
                    val outputFile = PVFileUtils.getOutputMediaFileInPrivateDirectory(
                        1,
                        System.currentTimeMillis().toString(), context
                    )
                    if (outputFile != null) {
                        uploadProgressLiveData.value = true
                        onBitmapReady(
                            context,
                            bitmap, adapter, outputFile, context.resources.displayMetrics.widthPixels,
                            context.resources.displayMetrics.heightPixels, position
                        )
                    }
                }

                // Files may come with a password for protected documents, which is passed through
                // to the upload request.
                override fun onFileFetchSuccess(file: File, password: String) {
                    isMediaCaptureIsInProgress = false
                    uploadFile(file, position, adapter, password, context)
                }

                // On a cancelled or failed fetch the item's spinner stops, validity is recomputed
                // and type changes are allowed again if the row is visible.
                override fun onMediaFetchFailed() {
                    isMediaCaptureIsInProgress = false
                    updateShowProgress(false, position, adapter)
                    checkValidity()
                    this@MediaUploadWidgetVM.enableDocumentChange.value =
                        this@MediaUploadWidgetVM.showDocumentRow.value ?: false
                }
            },
            data = getMediaData(componentData)
        )
        this.enableDocumentChange.value = false
        if (!isMediaCaptureIsInProgress) {
            componentData.actionHandler.fetchMedia(fetchMediaConfig)
            isMediaCaptureIsInProgress = true
        }
    }

    /**
     * A mediaDetail type of "FILE" requests a file with its MIME types, size limit and
     * collectDetail; any other type requests an image with the crop and blur-detection flags.
     */
    private fun getMediaData(componentData: MediaUploadWidgetComponentData): BaseMediaData? {
        if (componentData.mediaDetail.type == "FILE") {
            return ShadowFileDetail(
                componentData.mediaDetail.type,
                componentData.mediaDetail.mimeTypes,
                componentData.mediaDetail.size,
                componentData.collectDetail
            )
        } else {
            return ShadowImageDetail(
                componentData.mediaDetail.type,
                componentData.allowImageCrop,
                componentData.allowBlurDetection
            )
        }
    }

    /**
     * The label is chosen before launching. When the placeholder count equals maxCount, each
     * position has its own label; otherwise labels are the first placeholder's label plus the
     * current document count, e.g. "PAGE_0", then "PAGE_1".
     */
    fun uploadFile(file: File, position: Int, adapter: PVMediaAdapter?,
                   password: String?, context: Context) {
        updateShowProgress(true, position, adapter)
        this.valid.value = false
        uploadProgressLiveData.value = true
        val documentLabel: String
        if (selectedDocumentType.placeholderList != null && selectedDocumentType.placeholderList!!.size
            == selectedDocumentType.maxCount
        ) {
            documentLabel = selectedDocumentType.placeholderList?.get(position)?.documentLabel.toString()
        } else {
            val metaIndex = documentMetaList.size
            val metaLabel = selectedDocumentType.placeholderList?.firstOrNull()?.documentLabel
            documentLabel = metaLabel + "_" + metaIndex
        }
        // Uploads run on the IO context; any exception stops that item's progress spinner.
        viewModelScope.launch(TaskManager.ioContext) {
            try {
                uploadMedia(context, adapter,
                    file, componentData.uploadUrl, selectedDocumentType.documentType.toString(),
                    documentLabel, position, password
                )
            } catch (e: Exception) {
                updateShowProgress(false, position, adapter)
            }
        }
    }

    /**
     * Uses the same labelling as uploadFile, but with no placeholders at all it returns before
     * compressing anything.
     */
    private fun onBitmapReady(context: Context, myBitmap: Bitmap, adapter: PVMediaAdapter?,
                              savedFile: File, screenWidth: Int, screenHeight: Int, position: Int) {
        val documentLabel: String
        if (selectedDocumentType.placeholderList != null && selectedDocumentType.placeholderList!!.size
            == selectedDocumentType.maxCount
        ) {
            documentLabel = selectedDocumentType.placeholderList?.get(position)?.documentLabel.toString()
        } else {
            val placeHolderLists =
                selectedDocumentType.placeholderList

            if(null == placeHolderLists || placeHolderLists.isEmpty())
                return
            val metaIndex = documentMetaList.size
            val metaLabel = selectedDocumentType.placeholderList?.firstOrNull()?.documentLabel.toString()
            documentLabel = metaLabel + "_" + metaIndex
        }
        // The compressed copy is renamed back to the timestamped name of the reserved output file
        // before it is uploaded.
        val savedFileName = savedFile.name
        viewModelScope.launch(TaskManager.ioContext) {
            try {
                val generatedFile: File? = BitmapUtils.generateInternalFile(
                    myBitmap,
                    context,
                    savedFile.name,
                    BitmapUtils.getExtension(savedFile.absolutePath, false),
                    componentData.compressionRatio,
                    Pair(screenWidth, screenHeight),
                    0
                )
                if (generatedFile == null) {
                    updateShowProgress(false, position, adapter)
                    return@launch
                }
                val renamedFileObj = renameFile(generatedFile, savedFileName)
                uploadMedia(context, adapter,
                    renamedFileObj, componentData.uploadUrl, selectedDocumentType.documentType.toString(),
                    documentLabel, position, null
                )
            } catch (e: Exception) {
                updateShowProgress(false, position, adapter)
            }
        }
    }

    /**
     * Returns null when the parent directory is missing. If the rename succeeds it returns the
     * renamed file; otherwise it returns a File for the source path.
     */
    fun renameFile(sourceFile: File, newFileName: String): File? {
        val parentDir = sourceFile.parentFile
        if (parentDir == null || !parentDir.exists()) {
            return null
        }
        val compressedFile = File(parentDir, sourceFile.name)
        val renamedFile = File(parentDir, newFileName)
        return if (compressedFile.exists() && compressedFile.renameTo(renamedFile)) {
            renamedFile
        } else {
            compressedFile
        }
    }

    /**
     * Logs the attempt first. A null upload URL stops the progress spinner; a null file sends no
     * request.
     */
    fun uploadMedia(
        context: Context, adapter: PVMediaAdapter?, file: File?, uploadUrl: String?,
        docType: String, documentMetaName: String, position: Int, password: String?
    ) {
        this.logMediaUploadWidgetEvent("MEDIA_UPLOAD_WIDGET_MEDIA_UPLOAD_ACTION")
        if (uploadUrl == null) {
            updateShowProgress(false, position, adapter)
            return
        }
        if (file != null && file.absolutePath != null) {
            componentData.actionHandler
                .getWidgetResponse(MediaUploadApiMetaData(
                    componentData.type,
                    file.absolutePath,
                    uploadUrl,
                    docType,
                    documentMetaName,
                    password
                        ),
                    object : ShadowResponseCallback<MediaUploadResponse, GenericErrorResponse> {
                        override fun onSuccess(successResponse: MediaUploadResponse?) {
                            sendAnalyticsEvent(
                                "MEDIA_UPLOAD_SUCCESS",
                                getEventDataForUpload(position)
                            )
                            // A null response or documentId reaches onUploadCompletion as a
                            // failure.
                            onUploadCompletion(adapter, position, file, successResponse?.documentId?.toString(),
                                documentMetaName, successResponse?.fileMeta, context
                            )
                        }

                        override fun onError(errorResponse: GenericErrorResponse?) {
                            // Failure events carry the same field and position data as success
                            // events, plus the error code and message, blank when absent.
                            val data: HashMap<String, Any> = getEventDataForUpload(position)
                            data["ERROR_CODE"] = errorResponse?.errorCode ?: ""
                            data["ERROR_MESSAGE"] = errorResponse?.errorMessage ?: ""
                            sendAnalyticsEvent(
                                "MEDIA_UPLOAD_FAILED",
                                data
                            )
                            handleErrorResponse(errorResponse, position, adapter, file, password, context)
                        }
                    })
        }
    }

    /**
     * Shared analytics payload: field id, data type and placeholder index.
     */
    private fun getEventDataForUpload(position: Int): HashMap<String, Any> {
        val data: HashMap<String, Any> = HashMap()
        data["FIELD_ID"] = componentData.id
        data["FIELD_DATA_TYPE"] = componentData.fieldDataType
        data["PLACEHOLDER_INDEX"] = position
        return data
    }

    /**
     * When the code is INVALID_PASSWORD, the file is fetched again with a RetryFlowDetail holding
     * the file and the rejected password, and a newly entered password goes back through
     * uploadFile. Every error, including this one, is then recorded as a failed completion.
     */
    private fun handleErrorResponse(errorResponse: GenericErrorResponse?, position: Int, adapter: PVMediaAdapter?, file: File?,
                                    password: String?, context: Context) {
        if (errorResponse?.code.equals("INVALID_PASSWORD")) {
            val shadowMediaFetchCallback = object : ShadowMediaFetchCallback {
                // Left empty because this retry fetch asks only for a file.
                override fun onImageFetchSuccess(bitmap: Bitmap) {
                }

                override fun onFileFetchSuccess(file: File, password: String) {
                    uploadFile(file, position, adapter, password, context)
                }

                override fun onMediaFetchFailed() {
                    updateShowProgress(false, position, adapter)
                    checkValidity()
                    this@MediaUploadWidgetVM.enableDocumentChange.value =
                        this@MediaUploadWidgetVM.showDocumentRow.value ?: false
                }
            }
            val fetchMediaConfig = FetchMediaConfig(
                mediaFetchCallback = shadowMediaFetchCallback,
                data = ShadowFileDetail(
                    componentData.mediaDetail.type,
                    retryFlowDetails = RetryFlowDetail(file, password),
                    collectDetail = componentData.collectDetail
                )
            )
            componentData.actionHandler.fetchMedia(fetchMediaConfig)
        }
        onUploadCompletion(adapter, position, file, null, null,
            FileMeta(password = password), context
        )
    }

    /**
     * A null documentId is a failure. With no selected position the user gets a toast; otherwise
     * the item is marked "UPLOAD_FAILED" with the configured error detail, or its spinner just
     * stops.
     */
    private fun onUploadCompletion(
        adapter: PVMediaAdapter?, position: Int, file: File?, documentId: String?,
        documentMetaName: String?, fileMeta: FileMeta?, context: Context
    ) {
        uploadProgressLiveData.value = false
        if (documentId == null) {
            if (componentData.selectedPosition == -1) {
                context.showToast(context.getString(R.string.pv_document_upload_failed), 1)
                checkValidity()
            } else {
                componentData.uploadFailureDetail?.let {
                    updateShowProgress(false, position, adapter, it, file, "UPLOAD_FAILED", fileMeta)
                } ?: updateShowProgress(false, position, adapter)
                this@MediaUploadWidgetVM.enableDocumentChange.value =
                    this@MediaUploadWidgetVM.showDocumentRow.value ?: false
            }
            return
        }
        // A success is recorded only while below maxCount; with maxCount 3 and three selections, a
        // fourth result is dropped.
        if (file != null && file.absolutePath != null && selectedDocumentType.maxCount > selectedImageList.size) {
            val mediaItemModel: MediaItemModel
            // New uploads are appended. A re-upload at a chosen position replaces that item and
            // keeps its title and uiEffect.
            if (position == -1 || componentData.selectedPosition == -1) {
                mediaItemModel = MediaItemModel(
                    null, GridItemType.ITEM_MEDIA, file.absolutePath, documentId,
                    fileMeta = fileMeta
                )
                mediaItemModelList.add(mediaItemModel)
            } else {
                mediaItemModel = MediaItemModel(
                    null, GridItemType.ITEM_MEDIA, file.absolutePath, documentId,
                    title = mediaItemModelList[position].title,
                    uiEffect = mediaItemModelList[position].uiEffect, fileMeta = fileMeta
                )
                mediaItemModelList[position] = mediaItemModel
            }
            mediaItemModel.uploadStatus = "UPLOAD_SUCCESS"
            notifyGridView.call()
            selectedImageList.add(file.absolutePath)
            this@MediaUploadWidgetVM.setShowAddMoreButton(true)
            // Each document remembers its grid position, which updateDocumentLabels later uses as
            // its suffix.
            documentMetaList.add(
                DocumentMeta(
                    documentId,
                    documentMetaName.toString(),
                    position,
                    file.absolutePath
                )
            )
            val mediaUploadData = MediaUploadData(
                selectedDocumentType.documentType.toString(),
                documentMetaList
            )
            onValueChange(
                MediaUploadFieldData(
                    mediaUploadData
                )
            )
            // Type changes are allowed again only if the document row is visible.
            this@MediaUploadWidgetVM.enableDocumentChange.value =
                showDocumentRow.value ?: false
        }
    }

    fun updateShowProgress(
        showProgress: Boolean,
        index: Int,
        adapter: PVMediaAdapter?,
        errorData: SummaryComponentData.NetworkErrorDetail? = null,
        file: File? = null,
        uploadStatus: String? = null,
        fileMeta: FileMeta? = null
    ) {
        // Out-of-range indexes such as -1 are ignored, so callers may pass them freely.
        if (index in 0..<mediaItemModelList.size) {
            mediaItemModelList[index].showProgress.value = showProgress
            // Error state is attached only when both an error detail and the file exist, so the
            // item keeps what it needs to retry.
            safeLet(errorData, file) { error, file ->
                mediaItemModelList[index].errorStateData =
                    ErrorStateData(error, file, fileMeta)
            }
            uploadStatus?.let {
                mediaItemModelList[index].uploadStatus = it
            }
            // Posted to the UI context because callers may be on the IO context.
            viewModelScope.launch(TaskManager.uiContext) {
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * When the placeholder count equals both maxCount and minCount, every position has a fixed
     * label and only validity is rechecked. Otherwise each document is relabelled from the current
     * type's first placeholder and its stored position: with label "PAGE" and positions 0 and 2,
     * the names become "PAGE_0" and "PAGE_2".
     */
    fun updateDocumentLabels() {
        val updatedDocumentMetaList = ArrayList<DocumentMeta>()
        if (selectedDocumentType.placeholderList != null && selectedDocumentType.placeholderList!!.size
            == selectedDocumentType.maxCount
            && (selectedDocumentType.placeholderList != null && selectedDocumentType.placeholderList!!.size
                    == selectedDocumentType.minCount)
        ) {
            checkValidity()
            return
        }
        for (document in documentMetaList) {
            val metaIndex = document.index
            val metaId = document.documentId
            val metaLabel = selectedDocumentType.placeholderList?.firstOrNull()?.documentLabel
            val metaDocumentName = metaLabel + "_" + metaIndex
            val imagePath = document.imageUri
            updatedDocumentMetaList.add(DocumentMeta(metaId, metaDocumentName, metaIndex, imagePath))
        }
        documentMetaList.clear()
        documentMetaList.addAll(updatedDocumentMetaList)
        val mediaUploadData = MediaUploadData(
            selectedDocumentType.documentType.toString(),
            updatedDocumentMetaList
        )
        onValueChange(
            MediaUploadFieldData(
                mediaUploadData
            )
        )
    }

    /**
     * Sends no request when there is no delete URL. Both callbacks are empty, so the result is
     * ignored. Clearing isMediaPrefilled lets an OCR action fire again.
     */
    fun deleteMedia(documentId: String) {
        isMediaPrefilled = false
        logMediaUploadWidgetEvent("MEDIA_UPLOAD_WIDGET_MEDIA_DELETE_ACTION")
        if (componentData.deleteUrl != null) {
            componentData.actionHandler.getWidgetResponse(
                DeleteMediaApiMetaData(
                    documentId,
                    componentData.deleteUrl!!
                ),
                object : ShadowResponseCallback<Any, GenericErrorResponse> {
                    override fun onError(errorResponse: GenericErrorResponse?) {
                    }

                    override fun onSuccess(successResponse: Any?) {
                    }

                })
        }
    }

    /**
     * Only BaseResult rules affect this widget; each one can change visibility and optional, then
     * validity is rechecked.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let { this.hidden.value = !it }
            result.optional?.let { this.optional.value = it }
            checkValidity()
        }
    }

    /**
     * Every widget event carries the field id and data type.
     */
    fun logMediaUploadWidgetEvent(eventName: String) {
        componentData.actionHandler.sendAnalyticsEvent(
            eventName,
            hashMapOf("FIELD_ID" to componentData.id, "FIELD_DATA_TYPE" to componentData.fieldDataType)
        )
    }

    /**
     * Clears the stored value directly, without the validity check or OCR update that
     * onValueChange performs.
     */
    fun clearFieldData() {
        componentData.fieldData = null
    }

    /**
     * Any entry with the same documentId is replaced, so repeated calls keep one entry per
     * document. The label comes from placeHolderList at this position, so the position must be a
     * valid index into it.
     */
    fun updateImageFieldData(documentId: String?, position: Int) {
        val existingMeta = documentMetaList.firstOrNull { it.documentId == documentId }
        existingMeta?.let { documentMetaList.remove(it) }
        val documentMeta = DocumentMeta(
            documentId.toString(), placeHolderList[position]?.documentLabel,
            position
        )
        documentMetaList.add(documentMeta)
        val mediaUploadData = MediaUploadData(
            selectedDocumentType.documentType.toString(),
            documentMetaList
        )
        onValueChange(
            MediaUploadFieldData(
                mediaUploadData
            )
        )
    }

    /**
     * Substitutes the literal "{documentId}" token; "files/{documentId}/raw" with id 42 becomes
     * "files/42/raw".
     */
    fun getDownloadUrl(documentId: String): String? {
        return componentData.downloadUrl?.replace("{documentId}", documentId)
    }

    /**
     * If the URL or output file is missing, no request is made and the callback is never called.
     * On success with an id, the id counts as a selection and the callback gets the local path;
     * otherwise the callback gets an empty string.
     */
    fun downloadImage(
        downloadUrl: String?, documentId: String?,
        context: Context, callback: (String?) -> Unit, position: Int
    ) {
        val file = PVFileUtils.getOutputMediaFileInPrivateDirectory(
            1,
            System.currentTimeMillis().toString(), context
        )
        safeLet(downloadUrl, file?.absolutePath) { downloadUrl, outputFilePath ->
            componentData.actionHandler
                .getWidgetResponse(
                    DownloadMediaApiMetaData(
                        componentData.type,
                        downloadUrl,
                        outputFilePath
                    ),
                    object : ShadowResponseCallback<ResponseBody, GenericErrorResponse> {
                        override fun onSuccess(successResponse: ResponseBody?) {
                            documentId?.let {
                                isMediaPrefilled = true
                                if (!selectedImageList.contains(documentId)) {
                                    selectedImageList.add(documentId)
                                }
                                //update field data with downloaded documentId
                                updateImageFieldData(documentId, position)
                                callback(file?.absolutePath)
                            } ?: callback("")
                        }

                        override fun onError(errorResponse: GenericErrorResponse?) {
                            callback("")
                        }
                    }
                )
        }
    }

    /**
     * Registers an already-present document without downloading it, marking the media as prefilled
     * so no OCR action fires.
     */
    fun updateMediaFieldData(documentId: String, position: Int) {
        isMediaPrefilled = true
        if (!selectedImageList.contains(documentId)) {
            selectedImageList.add(documentId)
        }
        updateImageFieldData(documentId, position)
    }
    fun getNotifyGridView() = this.notifyGridView
}
