package com.valdano.pv.core.widget.notificationWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.widgetmetadata.LabelStyle

class PVNotificationWidgetComponentData : SectionComponentData() {

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    /**
     * When this is absent it defaults to "INFO", which setCardBackground maps to info_bg.
     */
    @SerializedName("notificationType")
    var notificationType: String = "INFO"

    /**
     * All three fields are copied, nulls included, whenever the source is this type. Any other
     * type leaves this object unchanged.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is PVNotificationWidgetComponentData) {
            this.imageUrl = sectionComponentData.imageUrl
            this.titleStyle = sectionComponentData.titleStyle
            this.notificationType = sectionComponentData.notificationType
        }
        return this
    }
}
