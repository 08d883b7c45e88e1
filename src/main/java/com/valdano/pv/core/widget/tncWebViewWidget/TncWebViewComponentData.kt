package com.valdano.pv.core.widget.tncWebViewWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class TncWebViewComponentData : SectionComponentData() {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("validateSectionFromWeb")
    var validateSectionFromWeb: Boolean? = null

    /**
     * Each field is copied only when it is non-null. Data of any other type leaves this
     * object unchanged, and this is returned either way.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is TncWebViewComponentData) {
            this.url = sectionComponentData.url ?: this.url
            this.validateSectionFromWeb = sectionComponentData.validateSectionFromWeb ?: this.validateSectionFromWeb
        }
        return this
    }
}
