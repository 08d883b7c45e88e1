/*
 * Holds the event button's deserialized event text and style, and merges updates into them.
 */
package com.valdano.pv.core.widget.eventRuleButtonWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class PVButtonWithEventWidgetComponentData : SectionComponentData() {


    @SerializedName("data")
    var data: String? = null


    @SerializedName("buttonStyle")
    var buttonStyle: String? = null
    /**
     * Only non-null fields of a same-type argument overwrite this object; any other type leaves it
     * unchanged, and this is returned.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is PVButtonWithEventWidgetComponentData) {
            sectionComponentData.buttonStyle?.let { buttonStyle = it }
            sectionComponentData.data?.let { data = it }

        }
        return this
    }
}
