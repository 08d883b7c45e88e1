/*
 * Label component data read from JSON, with background colours, label text and separate label and
 * title styles, which overrides cloneSectionNonNullProperties to take these values from another
 * instance of the same type.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.LabelStyle

class StyleLabelComponentData : SectionComponentData() {
    @SerializedName("background")
    var background: String? = null

    @SerializedName("parentBackgroundColor")
    var parentBackgroundColor: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("labelStyle")
    var labelStyle: LabelStyle? = null

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    override fun cloneSectionNonNullProperties(
        sectionComponentData: SectionComponentData?,
    ): SectionComponentData {
        // Copying happens only when the source is a StyleLabelComponentData, so null or any other
        // type leaves this object unchanged; each listed field, including title from the base
        // class, is overwritten even when the source value is null.
        if (sectionComponentData is StyleLabelComponentData) {
            title = sectionComponentData.title
            titleStyle = sectionComponentData.titleStyle
            background = sectionComponentData.background
            parentBackgroundColor = sectionComponentData.parentBackgroundColor
            label = sectionComponentData.label
            labelStyle = sectionComponentData.labelStyle
        }
        // Returns this same instance rather than a new copy, so the caller's object is the one
        // that was changed.
        return this
    }
}
