/*
 * Request body that submits one document, identified by the id sent as "documentId".
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName

data class DocumentSubmitRequest(
    @SerializedName("documentId") private val documentId: String
)
