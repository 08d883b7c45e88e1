/*
 * Gson-mapped data for a popup button: the popup type, the title style and the dialog contents, on
 * top of the shared section fields.
 */
package com.valdano.pv.core.widget.popupButton

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.widgetmetadata.LabelStyle

class PopupButtonComponentData : SectionComponentData() {

    @SerializedName("popupType")
    var popupType: String? = null

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    @SerializedName("popupData")
    var popupData: PopupData? = null

    /**
     * Merges an update into this object: each non-null field of the argument replaces the current
     * value, and a null field keeps it. The argument must be a PopupButtonComponentData, or the
     * cast throws.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        this.popupType = (sectionComponentData as PopupButtonComponentData).popupType ?: this.popupType
        this.popupData = sectionComponentData.popupData ?: this.popupData
        this.titleStyle = sectionComponentData.titleStyle ?: this.titleStyle
        return this
    }
}
