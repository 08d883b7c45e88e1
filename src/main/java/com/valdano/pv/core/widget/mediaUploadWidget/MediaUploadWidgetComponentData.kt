/*
 * Holds the Gson-mapped settings of a media upload section: header and document types, upload,
 * delete and download URLs, media sources, crop, blur and compression options, and layout flags.
 * cloneSectionNonNullProperties merges a later instance of the same class into this one, so a
 * refreshed section keeps the values that the update leaves null. isBackPressed is runtime state
 * kept out of JSON and changed only through setIsBackPressed.
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.MediaDataCollectDetail
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData

class MediaUploadWidgetComponentData : SectionComponentData() {

    @SerializedName("documentHeader")
    var documentHeader: String? = null

    @SerializedName("documentDescription")
    var documentDescription: String? = null

    @SerializedName("allowDocumentSelection")
    var allowDocumentSelection: Boolean = false

    @SerializedName("documentTypes")
    var documentTypes: List<DocumentTypes> = ArrayList()

    @SerializedName("showCollapseIcon")
    var showCollapseIcon: Boolean = false

    @SerializedName("action")
    var action: BaseSectionAction? = null

    @SerializedName("actionText")
    var actionText: String? = null

    /**
     * The default of 60 applies only when the JSON leaves the key out; otherwise the given value
     * is used as it stands.
     */
    @SerializedName("compressionRatio")
    var compressionRatio: Int = 60

    @SerializedName("showDefaultDocument")
    var showDefaultDocument: Boolean = false

    @SerializedName("uploadUrl")
    var uploadUrl: String? = null

    @SerializedName("deleteUrl")
    var deleteUrl: String? = null

    @SerializedName("downloadUrl")
    var downloadUrl: String? = null

    @SerializedName("mediaSources")
    var mediaSources: List<String>? = null

    @SerializedName("allowImageCrop")
    var allowImageCrop: Boolean = false

    @SerializedName("allowBlurDetection")
    var allowBlurDetection: Boolean = false

    @SerializedName("mediaDetail")
    var mediaDetail: MediaDetail = MediaDetail()

    @SerializedName("uploadFailureDetail")
    var uploadFailureDetail: SummaryComponentData.NetworkErrorDetail? = null

    @SerializedName("placeholderUiData")
    var placeholderUIData: PVPlaceholderUIData? = null

    @SerializedName("collectDetail")
    var collectDetail: MediaDataCollectDetail? = null

    @SerializedName("identifier")
    var identifier: Int? = null

    @SerializedName("showAddMoreButton")
    var showAddMoreButton: Boolean = false

    @SerializedName("hideBottomDivider")
    var hideBottomDivider: Boolean = false

    /**
     * Starts at -1 when the JSON leaves it out; the merge below never copies it, so a merge keeps
     * the current value.
     */
    @SerializedName("selectedPosition")
    var selectedPosition: Int = -1

    @SerializedName("showDocumentRow")
    var showDocumentRow: Boolean = false

    @SerializedName("showGridMainGroup")
    var showGridMainGroup: Boolean = false

    @SerializedName("showCollapsibleGroup")
    var showCollapsibleGroup: Boolean = true

    /**
     * Gson skips transient fields in both directions, so this is never read from or written to
     * JSON; with the private setter, setIsBackPressed is the only outside writer.
     */
    @Transient
    var isBackPressed: Boolean = false
        private set

    fun setIsBackPressed(backPressed: Boolean) {
        isBackPressed = backPressed
    }

    /**
     * Does nothing and returns this when the argument is null or of another class. The merge
     * leaves identifier, selectedPosition, showAddMoreButton, showDocumentRow, showGridMainGroup
     * and showCollapsibleGroup as they were.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        (sectionComponentData as? MediaUploadWidgetComponentData)?.also { data ->
            documentHeader = data.documentHeader ?: documentHeader
            documentDescription = data.documentDescription ?: documentDescription
            // For example, if the current value is true and the incoming one is false, the result
            // is false, whereas a documentHeader of "A" with an incoming null stays "A".
            allowDocumentSelection = data.allowDocumentSelection
            // Takes the incoming list by reference, so both objects then share one list.
            documentTypes = data.documentTypes
            showCollapseIcon = data.showCollapseIcon
            actionText = data.actionText ?: actionText
            showDefaultDocument = data.showDefaultDocument
            compressionRatio = data.compressionRatio

            uploadUrl = data.uploadUrl ?: uploadUrl
            deleteUrl = data.deleteUrl ?: deleteUrl
            downloadUrl = data.downloadUrl ?: downloadUrl
            mediaSources = data.mediaSources ?: mediaSources
            allowImageCrop = data.allowImageCrop
            allowBlurDetection = data.allowBlurDetection
            mediaDetail = data.mediaDetail
            uploadFailureDetail = data.uploadFailureDetail ?: uploadFailureDetail
            placeholderUIData = data.placeholderUIData ?: placeholderUIData
            collectDetail = data.collectDetail ?: collectDetail
            hideBottomDivider = data.hideBottomDivider
            // Nullable fields, action among them, keep their current value when the incoming one
            // is null; the non-null fields above are always overwritten.
            data.action?.let { action = it }
        }
        // Returns the receiver itself, now updated, and not a new object.
        return this
    }
}
