/*
 * Section data for an action button: the action to run, a button style and an enabled flag, all
 * read from JSON. It also offers a merge that overlays another instance's non-null values onto
 * this one.
 */
package com.valdano.pv.core.widget.actionWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction

class PVActionWidgetComponentData : SectionComponentData() {

    @SerializedName("action")
    var action: BaseSectionAction? = null

    @SerializedName("buttonStyle")
    var buttonStyle: String? = null

    @SerializedName("enabled")
    var enabled: Boolean? = null

    /**
     * Only the exact, case-sensitive "ROUNDED" matches. Null or any other style selects the
     * regular button.
     */
    fun isRoundedButton(): Boolean {
        return "ROUNDED" == buttonStyle
    }

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        // Any other data type is ignored and this is returned unchanged. The merge mutates and
        // returns this instance rather than a copy.
        if (sectionComponentData !is PVActionWidgetComponentData) return this
        val actionWidgetComponentData = sectionComponentData
        // Only non-null fields are copied; null fields keep their current values.
        action = actionWidgetComponentData.action ?: action
        enabled = actionWidgetComponentData.enabled ?: enabled
        buttonStyle = actionWidgetComponentData.buttonStyle ?: buttonStyle
        return this
    }
}
