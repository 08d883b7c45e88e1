/*
 * Extends date component data with an info action, a placeholder and an error-message timer in
 * milliseconds. Its merge first runs the superclass merge for inherited fields. It then copies
 * each of these three fields when the other instance has it non-null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class DateV2ComponentData : DateComponentData() {
    @SerializedName("infoAction")
    var infoAction: InfoActionComponentData? = null

    @SerializedName("placeholder")
    var placeholder: String? = null

    @SerializedName("errorMessageTimerInMs")
    var errorMessageTimerInMs: Long? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData? {
        // The return value of the superclass call is discarded; this method returns this.
        super.cloneSectionNonNullProperties(sectionComponentData)
        // This cast comes after the super call. If the argument is not a DateV2ComponentData, the
        // superclass merge has already run before ClassCastException is thrown.
        val dateComponentData: DateV2ComponentData = sectionComponentData as DateV2ComponentData
        if (null != dateComponentData.placeholder) {
            this.placeholder = dateComponentData.placeholder
        }

        if (null != dateComponentData.infoAction) {
            this.infoAction = dateComponentData.infoAction
        }

        if (null != dateComponentData.errorMessageTimerInMs) {
            this.errorMessageTimerInMs = dateComponentData.errorMessageTimerInMs
        }
        return this
    }
}
