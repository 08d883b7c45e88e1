/*
 * Builds the view for the "BUTTON_WITH_ACTION" widget type. It inflates the binding and binds the
 * lifecycle owner, data and view model. It then sets enabled state and wires the click callback
 * before returning the styled view together with its view model. The layout holds both a regular
 * and a rounded button: the style decides which one gets the callback, while enabled state is
 * applied to both. A shared instance is exposed through the companion.
 */
package com.valdano.pv.core.widget.actionWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.databinding.PvNcActionWidgetBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class PVActionWidgetParser :
    ViewParser<PVActionWidgetVM, PvNcActionWidgetBinding>() {
    override fun createView(
        context: Context,
        vm: PVActionWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<PvNcActionWidgetBinding, PVActionWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val binding: PvNcActionWidgetBinding =
            PvNcActionWidgetBinding.inflate(LayoutInflater.from(context), null, false)
        binding.setLifecycleOwner(lifecycleOwner)
        binding.setData(vm.data)
        binding.setVm(vm)
        addObservers(vm.data, binding, vm, lifecycleOwner)
        setCallbacks(vm, binding)
        // The first element is whatever the style applicator returns for the binding.
        return android.util.Pair<View, BaseComponentVM>(
            styleApplicator.applyStyle(binding, vm),
            vm
        )
    }

    private fun setCallbacks(vm: PVActionWidgetVM, binding: PvNcActionWidgetBinding) {
        // Only the button matching the style is handed to the view model; the other gets no
        // callback here.
        if (vm.data.isRoundedButton()) {
            val actionViewRounded: ProgressButton = binding.actionViewRounded
            vm.setCallback(actionViewRounded)
        } else {
            val actionView: ProgressButton = binding.actionView
            vm.setCallback(actionView)
        }
    }

    private fun addObservers(
        data: PVActionWidgetComponentData,
        binding: PvNcActionWidgetBinding,
        vm: PVActionWidgetVM,
        lifecycleOwner: LifecycleOwner
    ) {
        // With section validation on, both buttons follow the live validity result. Otherwise both
        // are set once from the enabled flag.
        val validateSection: Boolean = data.validateSection
        if (validateSection) {
            // The observer is bound to lifecycleOwner, so updates stop once that owner is
            // destroyed.
            vm.isSectionValid.observe(lifecycleOwner, Observer { validationResult ->
                val actionView: ProgressButton = binding.actionView
                actionView.isEnabled = validationResult
                binding.actionViewRounded.setEnabled(validationResult)
            })
        } else {
            val actionView: ProgressButton = binding.actionView
            // A null flag disables the button, and later changes to data.enabled are not applied.
            actionView.isEnabled = data.enabled ?: false
            val actionViewRounded: ProgressButton = binding.actionViewRounded
            actionViewRounded.isEnabled = data.enabled ?: false
        }
    }

    /**
     * The widget type string this parser reports.
     */
    override fun getType(): String {
        return "BUTTON_WITH_ACTION"
    }

    companion object {
        val instance: PVActionWidgetParser = PVActionWidgetParser()
    }
}
