/*
 * Gson-mapped info control with an action, an image URL, a tooltip and a type, all nullable;
 * action and tooltip are read-only from Kotlin once deserialized.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import java.io.Serializable

class InfoActionComponentData : Serializable {
    @SerializedName("action")
    val action: BaseSectionAction? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("toolTipInfo")
    val toolTipInfo: ViewTooltipComponentData? = null

    @SerializedName("type")
    var type: String? = null
}
