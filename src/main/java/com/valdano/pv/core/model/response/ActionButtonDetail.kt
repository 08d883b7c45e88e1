/*
 * Serializable Gson model for a button: display text, a style string, and the BaseSectionAction to
 * run, each null when absent.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import java.io.Serializable

class ActionButtonDetail : Serializable {
    @SerializedName("buttonText")
    var buttonText: String? = null

    @SerializedName("buttonStyle")
    var buttonStyle: String? = null

    @SerializedName("action")
    var action: BaseSectionAction? = null
}
