/*
 * Popup type with no fields of its own, whose accept returns the nullable result of the visitor's
 * UnknownPopupData overload.
 */
package com.valdano.base.section.model.actions.popupData

import androidx.fragment.app.DialogFragment

import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor

import java.io.Serializable

class UnknownPopupData : BasePopupData(), Serializable{
    override fun accept(visitor: PopupDataVisitor): DialogFragment? {
        return visitor.visit(this)
    }
}
