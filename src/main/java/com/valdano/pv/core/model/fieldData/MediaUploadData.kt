/*
 * Groups uploaded documents under one document type; the list is required, but the type may be
 * null.
 */
package com.valdano.pv.core.model.fieldData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaUploadData(
    @SerializedName("documentType")
    val documentType: String?,
    @SerializedName("documents")
    val documents: List<DocumentMeta>
) : Serializable
