/*
 * Holds the badge text that Gson reads from the "badgeText" key, and can merge another instance's
 * non-null badge text into this one.
 */
package com.valdano.pv.core.widget.cardInfoBadge

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class CardInfoBadgeComponentData : SectionComponentData() {
    @SerializedName("badgeText")
    var badgeText: String? = null

    /**
     * A null argument, or one of another type, changes nothing, and the method returns this.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        (sectionComponentData as? CardInfoBadgeComponentData)?. let {
            it.badgeText?.let {
                badgeText = it
            }
        }
        return this
    }
}
