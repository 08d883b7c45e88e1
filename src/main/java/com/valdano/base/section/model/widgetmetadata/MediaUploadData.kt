/*
 * Gson-mapped Serializable holder pairing a nullable documentType string with a list of
 * DocumentMeta entries.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MediaUploadData(
    @SerializedName("documentType")
    val documentType: String?,
    @SerializedName("documents")
    val documents: List<DocumentMeta>
) : Serializable
