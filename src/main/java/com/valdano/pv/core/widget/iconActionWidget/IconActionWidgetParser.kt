/*
 * Builds the icon-action widget view by inflating its layout with data binding, then wiring the
 * view model and lifecycle owner to it. It calls vm.init() before reading componentData, then
 * fills in the title, an optional icon, the click action and the title size from effect names. The
 * companion object exposes one shared parser instance, and getType reports it under
 * "ICON_ACTION_WIDGET".
 */
package com.valdano.pv.core.widget.iconActionWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.databinding.NcIconActionWidgetBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

class IconActionWidgetParser: ViewParser<IconActionWidgetVM, NcIconActionWidgetBinding>() {
    companion object {
        val instance = IconActionWidgetParser()
    }

    override fun createView(
        context: Context,
        vm: IconActionWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcIconActionWidgetBinding, IconActionWidgetVM>): Pair<View, BaseComponentVM> {

        // attachToParent is false, so the root is not added to parent here; it is returned in the
        // Pair.
        val binding = DataBindingUtil.inflate<NcIconActionWidgetBinding>(LayoutInflater.from(context), R.layout.nc_icon_action_widget, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        vm.init()
        binding.titleTV.text = NCUtils.getSpannable(vm.componentData.title)
        // A null or blank imageUrl leaves both icon views as the layout defines them, and at most
        // one icon view is made visible.
        if(!vm.componentData.imageUrl.isNullOrBlank()) {
            // The match is exact and case-sensitive: "RIGHT" picks the right icon, while "right",
            // "LEFT" or null all fall back to the left icon.
            val imageView = if (vm.componentData.imageAlignment == "RIGHT")
                binding.rightIconIV
            else
                binding.leftIconIV
            imageView.visibility  = View.VISIBLE
            Glide.with(context).load(vm.componentData.imageUrl).into(imageView)
        }

        // The action is read when the click happens, so a value merged in later is used; a null
        // action makes the click do nothing.
        binding.root.setOnClickListener {
            vm.componentData.action?.let { vm.componentData.actionHandler.handleAction(it) }
        }

        applyUiEffect(vm.getEffects(), binding)
        return Pair.create(binding.root, vm)

    }

    /**
     * Each known name sets the title size in sp, and with several names the last match wins, e.g.
     * ["LARGE", "SMALL"] ends at 14; a null list or unknown names change nothing.
     */
    private fun applyUiEffect(effects: List<String>?, binding: NcIconActionWidgetBinding) {
        effects?.forEach {
            if (it == "SMALL") {
                binding.titleTV.setTextSize(14F)
            }
            if (it == "MEDIUM") {
                binding.titleTV.setTextSize(16F)
            }
            if (it == "LARGE") {
                binding.titleTV.setTextSize(20F)
            }
            if (it == "EXTRA_LARGE") {
                binding.titleTV.setTextSize(22F)
            }
        }
    }

    override fun getType(): String {
        return "ICON_ACTION_WIDGET"
    }
}
