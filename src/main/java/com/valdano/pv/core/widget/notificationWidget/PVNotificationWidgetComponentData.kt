/*
 * Holds the Gson-mapped settings for the notification bar widget: image URL, title style and
 * notification type. It can also merge another instance's values into this one.
 */
package com.valdano.pv.core.widget.notificationWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.widgetmetadata.LabelStyle

class PVNotificationWidgetComponentData : SectionComponentData() {

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    @SerializedName("notificationType")
    var notificationType: String = "INFO"

    /**
     * Non-null fields are copied whenever the source is this type. Any other
     * type leaves this object unchanged.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is PVNotificationWidgetComponentData) {
            sectionComponentData.imageUrl?.let { this.imageUrl = it }
            sectionComponentData.titleStyle?.let { this.titleStyle = it }
            // Copied without a check, so the source's type, even its default "INFO", always
            // replaces this one.
            this.notificationType = sectionComponentData.notificationType
        }
        return this
    }
}
