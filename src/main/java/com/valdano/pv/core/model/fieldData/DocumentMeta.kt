/*
 * Describes one uploaded document: a required id plus an optional label, position index and image
 * URI, each under its own JSON key.
 */
package com.valdano.pv.core.model.fieldData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DocumentMeta(
    @SerializedName("documentId")
    val documentId: String,
    @SerializedName("documentLabel")
    val documentLabel: String? = null,
    @SerializedName("index")
    val index: Int? = null,
    @SerializedName("imageUri")
    val imageUri: String? = null
): Serializable
