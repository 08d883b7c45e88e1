/*
 * Serializable request listing document ids for OCR, serialized under the JSON key "documentIds".
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OCRRequestMetaData(
    @SerializedName("documentIds") val docIds: ArrayList<String>
) : Serializable
