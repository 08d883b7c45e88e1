/*
 * Inflates the alert bar layout through data binding and wires it to the given lifecycle owner and
 * view model, so bound LiveData such as title and hidden can refresh the view. It then runs the
 * view model's init and returns the root view paired with the same view model, under the type key
 * "ALERT_BAR".
 */
package com.valdano.pv.core.widget.alertBar

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import com.valdano.pv.R
import com.valdano.pv.databinding.NcAlertBarBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class AlertBarParser : ViewParser<AlertBarVM, NcAlertBarBinding>() {

    override fun createView(
        context: Context,
        vm: AlertBarVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcAlertBarBinding, AlertBarVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcAlertBarBinding>(
            LayoutInflater.from(context),
            R.layout.nc_alert_bar,
            parent,
            false
        )
        // Without a lifecycle owner the binding would not observe LiveData, so later title or
        // visibility changes would not reach the view.
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        // Runs after the binding is attached, so values init sets land on an already bound layout.
        vm.init()

        return Pair(binding.root, vm)
    }

    override fun getType(): String {
        return "ALERT_BAR"
    }

    companion object {
        val instance = AlertBarParser()
    }
}
