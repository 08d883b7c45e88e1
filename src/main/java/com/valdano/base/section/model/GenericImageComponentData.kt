/*
 * Section component for an image with optional footer text.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class GenericImageComponentData : SectionComponentData() {
    @SerializedName("imageDetail")
    var imageDetail: ImageDetail? = null

    @SerializedName("footer")
    var footer: String? = null

    /**
     * Given another GenericImageComponentData, overwrites both fields with its values, nulls
     * included; any other input leaves this unchanged. Returns this.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is GenericImageComponentData) {
            this.imageDetail = sectionComponentData.imageDetail
            this.footer = sectionComponentData.footer
        }
        return this
    }
}
