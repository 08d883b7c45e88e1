/*
 * Binds a multi-button widget's JSON values, defaults, description, highlights and title style,
 * and merges a newer instance into this one. selectedValues is runtime-only state that stays out
 * of serialization.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.LabelStyle

class MultiButtonFlowWidgetComponentData : SectionComponentData() {

    @SerializedName("values")
    var values: MutableList<Value> = mutableListOf()

    /**
     * Transient, so neither Gson nor Java serialization writes it, and the merge never touches it.
     */
    @Transient
    var selectedValues: Array<Boolean?>? = null


    @SerializedName("defaultValue")
    var defaultValue: MutableList<Value> = mutableListOf()

    @SerializedName("description")
    var description: String? = null

    @SerializedName("highlights")
    var highlights: List<HighlightsData>? = mutableListOf()

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    /**
     * The two value lists are replaced only when the source list is non-empty. highlights is
     * replaced whenever it is non-null, so an empty source highlights list clears it. Assigned
     * lists are shared by reference.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        val data: MultiButtonFlowWidgetComponentData =
            sectionComponentData as MultiButtonFlowWidgetComponentData
        if (data.values.isNotEmpty()) {
            values = data.values
        }
        if (data.defaultValue.isNotEmpty()) {
            defaultValue = data.defaultValue
        }

        data.highlights?.let {
            this.highlights = data.highlights
        }
        data.description?.let {
            this.description = data.description
        }
        data.titleStyle?.let {
            this.titleStyle = data.titleStyle
        }
        return this
    }
}
