/*
 * Builds the first popup-button widget, registered as "POPUP_BUTTON". It inflates the
 * nc_popup_button layout, binds the view model with the given lifecycle owner and initialises it.
 * It then hooks the action button to the shared dialog click handling and returns the root view
 * paired with its view model.
 */
package com.valdano.pv.core.widget.popupButton

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.R
import com.valdano.pv.databinding.NcPopupButtonBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

open class PopupButtonParser : BasePopupButtonParser<PopupButtonVM, NcPopupButtonBinding>() {

    override fun createView(
        context: Context,
        vm: PopupButtonVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcPopupButtonBinding, PopupButtonVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcPopupButtonBinding>(
            LayoutInflater.from(context), R.layout.nc_popup_button, parent, false
        )

        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        // init also runs checkValidity, which marks the widget valid.
        vm.init()
        binding.actionButton.setClickListener(vm)
        return Pair(binding.root, vm)
    }

    override fun getType(): String {
        return TYPE
    }

    companion object {
        private const val TYPE = "POPUP_BUTTON"

        /**
         * A single parser, created once with the companion and shared by every caller.
         */
        val instance: PopupButtonParser = PopupButtonParser()
    }
}
