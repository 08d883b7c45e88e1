/*
 * Gson-mapped contents of the popup dialog: the data bound to the dialog layout, the two button
 * labels and the optional action each button triggers.
 */
package com.valdano.pv.core.widget.popupButton

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import java.io.Serializable

class PopupData : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("leftButtonText")
    var leftButtonText: String? = null

    @SerializedName("rightButtonText")
    var rightButtonText: String? = null

    /**
     * Declared val, so only Gson's reflective deserialization fills the actions; objects built in
     * code keep them null.
     */
    @SerializedName("leftAction")
    val leftAction: BaseSectionAction? = null

    @SerializedName("rightAction")
    val rightAction: BaseSectionAction? = null
}
