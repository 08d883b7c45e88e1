/*
 * Holds component data for a selection block with button text, an image id and an action. Its
 * merge method copies each non-null field from another instance onto this one and returns this.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

class SelectionInformationWithButtonComponentData : SectionComponentData() {
    @SerializedName(value = "buttonText")
    var buttonText: String? = null

    @SerializedName(value = "selectionData")
    var selectionData: SelectionInformationWithButtonData? = null

    @SerializedName(value = "action")
    var action: BaseSectionAction? = null

    @SerializedName(value = "imageId")
    var imageId: String? = null

    override fun cloneSectionNonNullProperties(
        sectionComponentData: SectionComponentData?
    ): SectionComponentData {
        // This is an unchecked cast: a null argument or a different SectionComponentData subtype
        // throws here, before any field changes.
        val selectionWithButton =
            sectionComponentData as SelectionInformationWithButtonComponentData

        // A null field in the source keeps this object's value; for example, a source with
        // buttonText null and imageId "b" changes only imageId.
        selectionWithButton.buttonText?.let {
            buttonText = it
        }

        selectionWithButton.selectionData?.let {
            selectionData = it
        }

        selectionWithButton.action?.let {
            action = it
        }

        selectionWithButton.imageId?.let {
            imageId = it
        }

        return this
    }
}
