/*
 * Turns popup data into a dialog through the PopupDataVisitor double dispatch, where generic
 * dialog data becomes a GenericDialogFragment built from that data.
 */
package com.valdano.base.section.action.openPopupAction

import androidx.fragment.app.DialogFragment
import com.valdano.base.section.model.actions.popupData.GenericDialogData
import com.valdano.base.section.model.actions.popupData.UnknownPopupData
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor
import com.valdano.base.section.view.dialog.GenericDialogFragment

open class OpenPopupActionVisitor : PopupDataVisitor {

    override fun visit(dialogData: GenericDialogData): DialogFragment {
        return GenericDialogFragment.newInstance(dialogData)
    }

    /**
     * Unknown popup data yields no dialog, so callers must handle a null result.
     */
    override fun visit(unknownData: UnknownPopupData): DialogFragment? {
        return null
    }

}
