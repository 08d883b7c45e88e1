/*
 * Adds an optional hint text style to the document form data and carries it over when non-null
 * properties are merged from another component.
 */
package com.valdano.pv.core.widget.documentFormV2

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.core.widget.documentForm.DocumentFormComponentData

class DocumentFormComponentDataV2 : DocumentFormComponentData(){

    @SerializedName("hintTextStyle")
    var hintTextStyle: LabelStyle? = null

    /**
     * The parent copies its fields first; the hint style is then taken only from a V2 object whose
     * style is non-null, and this object is returned.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        super.cloneSectionNonNullProperties(sectionComponentData)
        if(sectionComponentData is DocumentFormComponentDataV2){
           sectionComponentData.hintTextStyle?.let { hintTextStyle = it }
        }
        return this
    }
}
