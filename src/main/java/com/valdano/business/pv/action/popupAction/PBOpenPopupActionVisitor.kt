/*
 * Open-popup visitor that turns rich-text bottom sheet popup data into its dialog fragment;
 * RichTextBottomSheetPopupData.accept calls visit only when it is given this visitor type.
 */
package com.valdano.business.pv.action.popupAction

import androidx.fragment.app.DialogFragment
import com.valdano.base.section.action.openPopupAction.OpenPopupActionVisitor
import com.valdano.business.pv.action.popupAction.model.RichTextBottomSheetPopupData
import com.valdano.business.pv.action.popupAction.ui.RichTextBottomSheetDialogFragment

class PBOpenPopupActionVisitor: OpenPopupActionVisitor() {

    fun visit(popupData: RichTextBottomSheetPopupData): DialogFragment {
        return RichTextBottomSheetDialogFragment.newInstance(popupData)
    }
}
