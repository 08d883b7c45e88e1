/*
 * Gson-mapped result of a document verification: the field value, a success flag that stays false
 * when absent, optional error details and a list of display entries.
 */
package com.valdano.base.section.model.defaultValue

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DocumentVerification : Serializable {

    @SerializedName("fieldValue")
    var fieldValue: String? = null

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("errorData")
    var errorData: ErrorData? = null

    @SerializedName("metaValue")
    var metaValue: List<MetaValue>? = null

    /**
     * Inner classes keep a reference to the outer instance, so serializing one also writes the
     * enclosing DocumentVerification.
     */
    inner class ErrorData : Serializable {
        @SerializedName("code")
        private var code: String? = null

        @SerializedName("message")
        val message: String? = null
    }

    inner class MetaValue : Serializable {

        @SerializedName("displayKey")
        private var displayKey: String? = null

        @SerializedName("code")
        private var code: String? = null

        @SerializedName("displayValue")
        val displayValue: String? = null

    }
}
