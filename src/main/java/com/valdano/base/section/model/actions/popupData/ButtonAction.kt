package com.valdano.base.section.model.actions.popupData

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

import java.io.Serializable

/**
 * Button class to represent a CTA
 */
class ButtonAction : Serializable {

    /**
     * Button text to be inflated inside the CTA
     */
    @SerializedName("buttonText")
    var buttonText: String? = null

    /**
     * Action attached to the CTA
     */
    @SerializedName("action")
    var buttonAction: BaseSectionAction? = null
}
