package com.valdano.pv.core.widget.iconActionWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction

class IconActionWidgetComponentData: SectionComponentData() {

    @SerializedName("imageUrl")
    var imageUrl: String ?= null

    @SerializedName("imageAlignment")
    var imageAlignment: String ?= null

    @SerializedName("action")
    var action: BaseSectionAction?= null

    /**
     * Merges in place and returns this; data of any other type is ignored. A null imageUrl,
     * imageAlignment or action keeps the current value.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if(sectionComponentData is IconActionWidgetComponentData) {
            imageUrl = sectionComponentData.imageUrl?:imageUrl
            imageAlignment = sectionComponentData.imageAlignment?: imageAlignment
            action = sectionComponentData.action ?: action

        }
        return this
    }
}
