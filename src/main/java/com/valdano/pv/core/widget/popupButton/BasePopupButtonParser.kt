/*
 * Wires popup-button views to a dialog flow. Subclasses attach setClickListener to their button
 * view, and every click is logged through the view model; when the popup type is "DIALOG", the
 * click also opens a non-cancelable dialog bound to the PopupData. Each of the dialog's two
 * buttons writes its own text into the field data, logs that text, closes the dialog and then
 * passes its optional action to the component's action handler.
 */
package com.valdano.pv.core.widget.popupButton

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.pv.R
import com.valdano.pv.databinding.NcDialogBinding
import obsavex.parser.ViewParser

abstract class BasePopupButtonParser<VM: ViewModel, B: ViewDataBinding> : ViewParser<VM, B>() {
    /**
     * Any other popup type, including null, only logs the click and shows nothing.
     */
    fun View.setClickListener(vm: PopupButtonVM) {
        this.setOnClickListener {
            if (vm.componentData.popupType == "DIALOG") {
                showDialog(this.context, vm)
            }
            vm.logPopupButtonClick()
        }
    }

    private fun showDialog(context: Context, vm: PopupButtonVM) {
        // Without popup data no dialog appears, though the caller still logs the click.
        val popupData = vm.componentData.popupData ?: return
        val actionHandler = vm.componentData.actionHandler
        val dialog = Dialog(context)
        // Back presses and outside taps cannot close it, so the user must press one of the two
        // buttons.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_dialog)
        val binding = DataBindingUtil.inflate<NcDialogBinding>(
            LayoutInflater.from(context), R.layout.nc_dialog, null, false
        )
        binding.data = popupData
        binding.leftButton.setOnClickListener {
            vm.setFieldData(popupData.leftButtonText)
            vm.logDialogButtonClick(popupData.leftButtonText)
            handleAction(popupData.leftAction, actionHandler, dialog)
        }
        binding.rightButton.setOnClickListener {
            vm.setFieldData(popupData.rightButtonText)
            vm.logDialogButtonClick(popupData.rightButtonText)
            handleAction(popupData.rightAction, actionHandler, dialog)
        }

        dialog.setContentView(
            binding.root
        )
        dialog.show()
    }

    private fun handleAction(action: BaseSectionAction?, actionHandler: WidgetActionHandler, dialog: Dialog) {
        // The dialog is closed before the action runs, and a null action simply closes it.
        dialog.dismiss()
        action?.let { actionHandler.handleAction(it) }
    }
}
