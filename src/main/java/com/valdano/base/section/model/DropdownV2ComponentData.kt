/*
 * Adds a placeholder and an info action to dropdown component data. Its merge runs the superclass
 * merge first, then copies each of the two fields when the other instance has it non-null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class DropdownV2ComponentData : DropdownComponentData() {

    @SerializedName("placeholder")
    var placeholder: String? = null

    @SerializedName("infoAction")
    var infoAction: InfoActionComponentData? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData? {
        super.cloneSectionNonNullProperties(sectionComponentData)
        // This unchecked cast throws for a non-V2 argument, after the superclass merge has already
        // run.
        val component = sectionComponentData as DropdownV2ComponentData
        if (null != component.infoAction) {
            this.infoAction = component.infoAction
        }
        if (null != component.placeholder) {
            this.placeholder = component.placeholder
        }
        return this
    }
}
