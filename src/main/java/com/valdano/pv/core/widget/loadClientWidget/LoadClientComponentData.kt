/*
 * Carries an optional Gson JsonObject from the "clientMetadata" key of a section component;
 * cloning from another LoadClientComponentData replaces it, even with null, and returns this.
 */
package com.valdano.pv.core.widget.loadClientWidget

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class LoadClientComponentData : SectionComponentData() {

    @SerializedName("clientMetadata")
    var clientMetadata: JsonObject? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is LoadClientComponentData) {
            clientMetadata = sectionComponentData.clientMetadata
        }
        return this
    }

}
