/*
 * Builds the view for LOAD_CLIENT_WIDGET components. It inflates a data-bound layout and puts the
 * lifecycle owner and view model into the binding. It then runs the view model's init and asks it
 * for the widget contract when client metadata is present. Finally it hands the binding to a style
 * applicator and returns the resulting view paired with the view model.
 */
package com.valdano.pv.core.widget.loadClientWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.R
import com.valdano.pv.databinding.WidgetLoadClientBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class LoadClientWidgetParser : ViewParser<LoadClientWidgetVM, WidgetLoadClientBinding>() {

    companion object {
        /**
         * One shared parser, created when the companion object is first loaded.
         */
        val instance : LoadClientWidgetParser = LoadClientWidgetParser()
    }

    override fun createView(
        context: Context,
        vm: LoadClientWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,

        styleApplicator: BaseWidgetStyleApplicator<WidgetLoadClientBinding, LoadClientWidgetVM>
    ): Pair<View, BaseComponentVM> {
        // attachToRoot is false, so parent only supplies layout params and the inflated view is
        // not added to it here.
        val binding = DataBindingUtil.inflate<WidgetLoadClientBinding>(
            LayoutInflater.from(context),
            R.layout.widget_load_client,
            parent,
            false
        )
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        vm.init()
        // Data of any other type skips initViews, but the view is still styled and returned.
        if (vm.sectionComponentData is LoadClientComponentData) {
            initViews(vm.sectionComponentData as LoadClientComponentData, binding, vm)
        }
        val view = styleApplicator.applyStyle(binding, vm)
        return Pair(view, vm)
    }

    private fun initViews(data: LoadClientComponentData, binding: WidgetLoadClientBinding, vm: LoadClientWidgetVM) {
        // Without client metadata, nothing beyond the binding setup happens for this widget.
        if(data.clientMetadata != null) {
            vm.getPvWidgetContract()
        }
    }


    override fun getType(): String = "LOAD_CLIENT_WIDGET"
}
