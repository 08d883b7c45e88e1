/*
 * Holds the media widget's configuration as Gson maps it from JSON. It carries labels and an image
 * URL, upload and delete endpoints, capture options, and a list of documents. Each document has a
 * type, count limits and placeholders that carry a label, a title and a subtext.
 * MediaUploadManager reads only the first document with its first placeholder, plus the upload and
 * delete URLs. cloneSectionNonNullProperties merges the non-null fields of another instance into
 * this one, so a partial copy keeps the existing values.
 */
package com.valdano.pv.core.widget.mediaWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.PermissionDenied
import com.valdano.base.section.model.SectionComponentData

import java.io.Serializable

class MediaWidgetComponentData : SectionComponentData() {
    @SerializedName("seenEventEnabled")
    var seenEventEnabled: Boolean? = null

    @SerializedName("actionText")
    var actionText: String? = null

    @SerializedName("deleteText")
    var deleteText: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    /**
     * MediaUploadManager reads only the first entry, for its document type and placeholder.
     */
    @SerializedName("documents")
    var documents: ArrayList<Document>? = null

    @SerializedName("actionDescription")
    var actionDescription: String? = null

    @SerializedName("allowBlurDetection")
    var allowBlurDetection: Boolean? = null

    @SerializedName("allowImageCrop")
    var allowImageCrop: Boolean? = null

    @SerializedName("compressionRatio")
    var compressionRatio: Long? = null

    /**
     * Converted with toString and sent as the upload target for every compressed file.
     */
    @SerializedName("uploadUrl")
    var uploadUrl: String? = null

    /**
     * Converted with toString and sent with the document id when a document is deleted.
     */
    @SerializedName("deleteUrl")
    var deleteUrl: String? = null

    @SerializedName("componentKitVersion")
    var componentKitVersion: Long? = null

    @SerializedName("permissionDenied")
    var permissionDenied: PermissionDenied? = null

    class Document : Serializable {
        @SerializedName("documentType")
        var documentType: String? = null

        @SerializedName("imageUrl")
        var imageUrl: String? = null

        @SerializedName("maxCount")
        var maxCount: Int? = null

        @SerializedName("minCount")
        var minCount: Int? = null

        @SerializedName("placeholderList")
        var placeholderList: ArrayList<PlaceHolder>? = null

        /**
         * Its documentLabel is sent with each upload and stored in the DocumentMeta built from the
         * returned id.
         */
        class PlaceHolder : Serializable {
            @SerializedName("description")
            var description: Description? = null

            @SerializedName("documentLabel")
            var documentLabel: String? = null
        }

        /**
         * title and subText become the manager's placeHolderText and placeHolderDesc.
         */
        class Description : Serializable {
            @SerializedName("subText")
            var subText: String? = null

            @SerializedName("title")
            var title: String? = null
        }
    }

    /**
     * Only non-null fields are copied, so a null in the source keeps the current value. The
     * documents list is shared by reference, not copied. Input of any other type leaves this
     * object unchanged, and this is always returned.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        when (sectionComponentData) {
            is MediaWidgetComponentData -> {
                seenEventEnabled = sectionComponentData.seenEventEnabled ?: seenEventEnabled
                actionText = sectionComponentData.actionText ?: actionText
                deleteText = sectionComponentData.deleteText ?: deleteText
                imageUrl = sectionComponentData.imageUrl ?: imageUrl
                documents = sectionComponentData.documents ?: documents
                actionDescription = sectionComponentData.actionDescription ?: actionDescription
                allowBlurDetection = sectionComponentData.allowBlurDetection ?: allowBlurDetection
                allowImageCrop = sectionComponentData.allowImageCrop ?: allowImageCrop
                compressionRatio = sectionComponentData.compressionRatio ?: compressionRatio
                uploadUrl = sectionComponentData.uploadUrl ?: uploadUrl
                deleteUrl = sectionComponentData.deleteUrl ?: deleteUrl
                componentKitVersion = sectionComponentData.componentKitVersion ?: componentKitVersion
                permissionDenied = sectionComponentData.permissionDenied ?: permissionDenied
            }
        }

        return this
    }
}
