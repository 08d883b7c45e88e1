/*
 * Extends form component data with an info action, an error timer and a placeholder from JSON,
 * plus transient state that Gson and Java serialization skip.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class FormV2ComponentData: FormComponentData() {

    @SerializedName("infoAction")
    var infoAction: InfoActionComponentData? = null

    @SerializedName("errorMessageTimerInMs")
    var errorMessageTimerInMs: Long? = null

    @Transient
    @set:JvmName("setIsBackPressed")
    var isBackPressed = false

    @SerializedName("placeholder")
    var placeholder: String? = null

    @Transient
    var previousText: String = ""

    /**
     * Runs the parent merge, then copies each non-null field of the three from the argument onto
     * this object and returns this; a non-FormV2ComponentData argument makes the cast throw.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData? {
        super.cloneSectionNonNullProperties(sectionComponentData)
        val clone = this
        (sectionComponentData as FormV2ComponentData).apply {
            infoAction?.also {
                clone.infoAction = it
            }
            errorMessageTimerInMs?.also { clone.errorMessageTimerInMs = it }
            placeholder?.also { clone.placeholder = it }
        }
        return clone
    }
}
