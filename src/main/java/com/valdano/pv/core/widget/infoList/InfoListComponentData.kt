/*
 * Gson-mapped data for the info list widget: optional divider details plus a list of items, each
 * holding a label, styles and image data. InfoItem extends SectionComponentData, so items also
 * carry the base fields, including the order the parser sorts by.
 */
package com.valdano.pv.core.widget.infoList

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.core.model.uiComponents.DividerDetail
import java.io.Serializable

class InfoListComponentData : SectionComponentData() {

    @SerializedName("dividerDetails")
    var divider: DividerDetail? = null

    @SerializedName("values")
    var values: ArrayList<InfoItem>? = null

    /**
     * values and divider are replaced only when the update has them, and this object is returned.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is InfoListComponentData) {
            // A non-null update list replaces the whole list rather than merging item by item, so
            // even an empty list replaces the current one.
            sectionComponentData.values?.let { values = it }
            sectionComponentData.divider?.let { divider = it }
        }
        return this
    }

    /**
     * One row of the list; the adapter binds it and applies titleStyle and labelStyle when they
     * are present.
     */
    class InfoItem : SectionComponentData() {
        @SerializedName("label")
        var label: String? = null

        @SerializedName("labelStyle")
        var labelStyle: LabelStyle? = null

        @SerializedName("imageData")
        var imageData: ImageData? = null

        @SerializedName("titleStyle")
        var titleStyle: LabelStyle? = null
    }

    /**
     * Serializable, so it can be serialized along with the item that holds it.
     */
    class ImageData : Serializable {
        @SerializedName("imageUrl")
        var imageUrl: String? = null

        /**
         * Passed as-is to PVUtil.applyEffect for the row's image.
         */
        @SerializedName("effect")
        var effect: String? = null
    }

}
