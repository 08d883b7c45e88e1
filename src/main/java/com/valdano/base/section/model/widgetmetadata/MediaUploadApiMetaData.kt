/*
 * Describes a media upload: an optional document type and label plus a required upload URL and
 * image file path.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

open class MediaUploadApiMetaData(
    @SerializedName("documentType")var documentType: String?,
    @SerializedName("documentLabel")var documentLabel: String?,
    @SerializedName("uploadUrl")var uploadUrl: String, @SerializedName("imageFilePath")
    var imageFilePath: String): BaseWidgetApiMetaData()
