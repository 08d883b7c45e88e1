/*
 * Gson request body that carries one document id under the JSON key "documentId".
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName

data class DeleteUploadedMediaRequest(
    @SerializedName("documentId") private val documentId: String
)
