/*
 * Gson-mapped description of a rich-text bottom sheet: image, title, text, two buttons with their
 * actions, content markup, text-size effects and whether it can be dismissed. Through accept it
 * builds its fragment only when visited by a PBOpenPopupActionVisitor.
 */
package com.valdano.business.pv.action.popupAction.model

import androidx.fragment.app.DialogFragment
import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.popupData.BasePopupData
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor
import com.valdano.business.pv.action.popupAction.PBOpenPopupActionVisitor

class RichTextBottomSheetPopupData: BasePopupData() {
    @SerializedName("imageUrl")
    val imageUrl: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("description")
    val description: String? = null

    @SerializedName("leftButtonText")
    val leftButtonText: String? = null

    @SerializedName("rightButtonText")
    val rightButtonText: String? = null

    @SerializedName("leftAction")
    val leftAction: BaseSectionAction? = null

    @SerializedName("rightAction")
    val rightAction: BaseSectionAction? = null

    @SerializedName("content")
    val content: String? = null

    /**
     * Effect names that the fragment reads to set the content text size; a later match in the list
     * overrides an earlier one.
     */
    @SerializedName("effects")
    val effects: List<String>? = null

    /**
     * Stays true when the JSON omits the field, because the class has a no-arg constructor that
     * keeps initializer values.
     */
    @SerializedName("cancelable")
    val cancelable: Boolean = true

    /**
     * Any other visitor gets null, so callers must handle the case where no dialog is built.
     */
    override fun accept(visitor: PopupDataVisitor): DialogFragment? {
        return if (visitor is PBOpenPopupActionVisitor) visitor.visit(this) else null
    }
}
