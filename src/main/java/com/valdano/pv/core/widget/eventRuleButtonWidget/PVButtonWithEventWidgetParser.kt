/*
 * Builds the view for components of type BUTTON_WITH_EVENT_RULE. It inflates the data-binding
 * layout, wires in the lifecycle owner and view model, and passes the binding through the style
 * applicator. It then returns the styled view paired with its view model.
 */
package com.valdano.pv.core.widget.eventRuleButtonWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.valdano.pv.databinding.PvNcButtonEventWidgetBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class PVButtonWithEventWidgetParser : ViewParser<PVButtonWithEventWidgetVM, PvNcButtonEventWidgetBinding>() {
    companion object {
        /**
         * A single shared parser, which holds no fields, so one instance can serve every widget.
         */
        val instance = PVButtonWithEventWidgetParser()

    }
    override fun getType(): String {
        return "BUTTON_WITH_EVENT_RULE"
    }

    override fun createView(
        context: Context,
        vm: PVButtonWithEventWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<PvNcButtonEventWidgetBinding, PVButtonWithEventWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val pvButtonWithEventWidgetBinding =
            PvNcButtonEventWidgetBinding.inflate(LayoutInflater.from(context), null, false).apply {
                // Without a lifecycle owner, LiveData bound in the layout would not update the
                // view.
                this.lifecycleOwner = lifecycleOwner
                this.vm = vm
            }
        return Pair(styleApplicator.applyStyle(pvButtonWithEventWidgetBinding, vm), vm)
    }
}
