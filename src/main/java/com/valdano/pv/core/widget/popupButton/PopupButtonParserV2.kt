/*
 * Builds the "POPUP_BUTTON_V2" widget from the nc_popup_button_v2 layout. After binding and
 * initialising the view model, it attaches the shared popup click handling to the text view and
 * applies the optional title style. It also makes the root fill the parent's width, centred
 * vertically, and then sets the label row's horizontal alignment from the component's effects.
 */
package com.valdano.pv.core.widget.popupButton

import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.R
import com.valdano.pv.databinding.NcPopupButtonV2Binding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM

class PopupButtonParserV2 : BasePopupButtonParser<PopupButtonVM, NcPopupButtonV2Binding>() {
    companion object {
        private const val TYPE = "POPUP_BUTTON_V2"

        /**
         * Each access builds a new parser rather than returning one shared instance.
         */
        val instance: PopupButtonParserV2
            get() = PopupButtonParserV2()
    }

    override fun createView(
        context: Context,
        vm: PopupButtonVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcPopupButtonV2Binding, PopupButtonVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcPopupButtonV2Binding>(
            LayoutInflater.from(context),
            R.layout.nc_popup_button_v2,
            parent,
            false
        )
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        vm.init()
        updateView(binding, vm)
        applyUiEffect(vm.effects, binding)
        return Pair(binding.root, vm)
    }

    private fun updateView(binding: NcPopupButtonV2Binding, vm: PopupButtonVM) {
        binding.actionText.setClickListener(vm)
        vm.componentData.titleStyle?.let {
            Util.applyStyle(
                binding.actionText,
                it
            )
        }

        // These LinearLayout params replace whatever params inflation produced from the parent.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_VERTICAL
        binding.root.layoutParams = params
    }

    /**
     * Effects are checked in list order and the later alignment wins, so ["RIGHT_ALIGNED",
     * "CENTER_ALIGNED"] ends centred. A null list or unknown entries leave the layout's own
     * gravity.
     */
    private fun applyUiEffect(effects: List<String?>?, binding: NcPopupButtonV2Binding) {
        effects?.forEach {
            if (it == "RIGHT_ALIGNED") {
                binding.llLabelField.gravity = Gravity.END
            }
            if (it == "CENTER_ALIGNED") {
                binding.llLabelField.gravity = Gravity.CENTER
            }
        }
    }

    override fun getType(): String {
        return TYPE
    }
}
