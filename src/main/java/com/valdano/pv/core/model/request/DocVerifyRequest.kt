/*
 * Gson request body that sends a single document number as "documentNumber".
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName

data class DocVerifyRequest(
    @SerializedName("documentNumber")
    private val documentNumber: String
)
