/*
 * Carries the document verification widget's configuration, which Gson fills from keys that match
 * each property name. This includes the input settings, the messages and the review section the
 * widget shows.
 */
package com.valdano.pv.core.widget.docVerifyWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class DocVerifyWidgetComponentData : SectionComponentData() {
    @SerializedName("defaultValue")
    var defaultValue: String? = null
    @SerializedName("inputType")
    var inputType: String? = null
    @SerializedName("verificationUrl")
    var verificationUrl: String? = null
    @SerializedName("loaderMessage")
    var loaderMessage: String? = null
    @SerializedName("errorMessage")
    var errorMessage: String? = null
    @SerializedName("reviewSection")
    var reviewSection: ReviewSection? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        // The cast is unchecked: the argument must be a non-null DocVerifyWidgetComponentData, or
        // this throws.
        val cData = sectionComponentData as DocVerifyWidgetComponentData
        // Each field is overwritten only when the argument's value is non-null, so fields left
        // unset in the argument keep this instance's values. The method changes this instance and
        // returns it.
        cData.inputType?.let {
            inputType = it
        }
        cData.defaultValue?.let {
            defaultValue = it
        }
        cData.verificationUrl?.let {
            verificationUrl = it
        }
        cData.loaderMessage?.let {
            loaderMessage = it
        }
        cData.errorMessage?.let {
            errorMessage = it
        }
        cData.reviewSection?.let {
            reviewSection = it
        }
        return this
    }
}
