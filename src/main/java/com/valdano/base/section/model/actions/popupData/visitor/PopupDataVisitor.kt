/*
 * Declares a visitor that turns popup data into a dialog fragment; generic data always yields one,
 * while unknown data may yield null.
 */
package com.valdano.base.section.model.actions.popupData.visitor

import androidx.fragment.app.DialogFragment

import com.valdano.base.section.model.actions.popupData.GenericDialogData
import com.valdano.base.section.model.actions.popupData.UnknownPopupData

interface PopupDataVisitor {

    fun visit(dialogData: GenericDialogData): DialogFragment

    fun visit(unknownData: UnknownPopupData): DialogFragment?
}
