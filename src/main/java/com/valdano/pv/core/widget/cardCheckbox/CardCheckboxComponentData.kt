/*
 * Gson-mapped data for a card checkbox: it adds a description, a default checked state and an
 * image URL to the common section component data, and can merge values from another instance of
 * the same type.
 */
package com.valdano.pv.core.widget.cardCheckbox

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class CardCheckboxComponentData : SectionComponentData() {
    @SerializedName("description")
    var description: String? = null
    @SerializedName("defaultValue")
    var defaultValue = false
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    /**
     * Description and imageUrl are copied only when the source has them. The non-null defaultValue
     * is always copied, so a source with false clears a true here. Any other source type leaves
     * this unchanged, and this is returned.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is CardCheckboxComponentData) {
            if (sectionComponentData.description != null) {
                this.description = sectionComponentData.description
            }
            defaultValue = sectionComponentData.defaultValue
            if (sectionComponentData.imageUrl != null) {
                this.imageUrl = sectionComponentData.imageUrl
            }
        }
        return this
    }
}
