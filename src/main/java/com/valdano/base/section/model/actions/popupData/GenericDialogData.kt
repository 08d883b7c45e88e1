/*
 * Dialog model with a title, subtitle, cancelable flag, and a list of button actions with a stack
 * type, and accept hands it to the visitor's GenericDialogData overload.
 */
package com.valdano.base.section.model.actions.popupData

import androidx.fragment.app.DialogFragment

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor

/**
 * Generic Popup data which could be used in whole platform as a popup
 */
class GenericDialogData : BasePopupData() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    /**
     * This val defaults to true, and Gson sets it by reflection when the cancelable key is
     * present.
     */
    @SerializedName("cancelable")
    val isCancellable: Boolean = true

    @SerializedName("buttonStackType")
    var ctaStackType: String? = null

    @SerializedName("buttonActionList")
    var ctaList: MutableList<ButtonAction>? = null

    /**
     * The return type is narrowed here to a non-null DialogFragment.
     */
    override fun accept(visitor: PopupDataVisitor): DialogFragment {
        return visitor.visit(this)
    }
}
