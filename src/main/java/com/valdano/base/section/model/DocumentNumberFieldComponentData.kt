/*
 * Component data for a document-number input: a default verification value, loader message,
 * placeholder, post-validation result, input type and a cached verification result. Its merge
 * copies only defaultValue, loaderMessage and placeholder, each when it is non-null in the other
 * instance. postValidation, inputType and cachedVerificationResult are never merged.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.defaultValue.DocumentVerification
import com.valdano.base.section.model.rules.result.BaseResult

class DocumentNumberFieldComponentData : SectionComponentData() {

    @SerializedName("defaultValue")
    var defaultValue: DocumentVerification? = null

    @SerializedName("loaderMessage")
    var loaderMessage: String? = null

    @SerializedName("placeholder")
    var placeholder: String? = null

    @SerializedName("postValidation")
    var postValidation: PostValidation? = null

    @SerializedName("inputType")
    var inputType: String? = null

    @SerializedName("cachedVerificationResult")
    var cachedVerificationResult: CachedVerificationResult? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData? {
        // as? gives null for any other subtype, so every check below fails and this comes back
        // unchanged.
        val component = sectionComponentData as? DocumentNumberFieldComponentData

        if (null != component?.defaultValue) {
            this.defaultValue = component.defaultValue
        }

        if (null != component?.loaderMessage) {
            this.loaderMessage = component.loaderMessage
        }

        if (null != component?.placeholder) {
            this.placeholder = component.placeholder
        }

        return this
    }

    /**
     * Holds the metadata values and field text of an earlier verification; both are optional.
     */
    data class CachedVerificationResult(
        @SerializedName("metaValue")
        val metaValue: List<DocumentVerification.MetaValue>? = null,

        @SerializedName("fieldValue")
        val fieldValue: String? = null
    )

    /**
     * Wraps a rule result read from the JSON key "result". The val has a null default and is set
     * only by Gson.
     */
    class PostValidation {
        @SerializedName("result")
        val result: BaseResult? = null
    }
}
