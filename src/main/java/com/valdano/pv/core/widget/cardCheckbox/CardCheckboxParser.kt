/*
 * Builds the view for components of type "CARD_CHECKBOX". It inflates the data-bound layout,
 * attaches the lifecycle owner and VM, calls vm.init and then wires the view. Wiring shows the
 * icon only when an image URL is present, forwards checkbox changes to the VM and recolours the
 * card stroke from the VM's valid state. It also shows the VM's toast messages.
 */
package com.valdano.pv.core.widget.cardCheckbox

import android.content.Context
import android.content.res.Resources
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.databinding.NcCardCheckboxBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class CardCheckboxParser : ViewParser<CardCheckboxVM, NcCardCheckboxBinding>() {

    companion object {
        /**
         * The parser keeps no per-view state, so one shared instance can build every card.
         */
        val instance = CardCheckboxParser()
    }

    override fun getType(): String {
        return "CARD_CHECKBOX"
    }

    override fun createView(
        context: Context,
        vm: CardCheckboxVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcCardCheckboxBinding, CardCheckboxVM>
    ): Pair<View, BaseComponentVM> {
        // The inflated view is not attached to the parent; the caller receives it in the returned
        // pair.
        val binding =
            DataBindingUtil.inflate<NcCardCheckboxBinding>(
                LayoutInflater.from(context),
                R.layout.nc_card_checkbox,
                parent,
                false
            )
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        // init runs before the listener and observers are set up, so state it sets reaches the
        // view through the observers once the lifecycle owner is active.
        vm.init()
        initView(context, vm, binding, lifecycleOwner)
        return Pair(binding.root, vm)
    }

    private fun initView(
        context: Context,
        vm: CardCheckboxVM,
        binding: NcCardCheckboxBinding,
        lifecycleOwner: LifecycleOwner
    ) {
        vm.componentData.apply {
            // Both null and "" hide the icon, so Glide is only called with a non-empty URL.
            if (imageUrl.isNullOrEmpty()) {
                binding.iconIV.visibility = View.GONE
            } else {
                binding.iconIV.visibility = View.VISIBLE
                Glide
                    .with(context)
                    .load(imageUrl)
                    .into(binding.iconIV)
            }
        }
        // Each change updates the VM and then logs analytics. The listener also fires when the
        // checked state is changed from code, so such changes are logged too.
        binding.checkboxCB.setOnCheckedChangeListener { _, isChecked ->
            vm.onValueChange(isChecked)
            vm.logCheckboxClickEvent(isChecked)
        }
        // The error colour attribute is resolved once per view, and its resource id is used as the
        // stroke colour whenever valid becomes false.
        val typedValue = TypedValue()
        val theme: Resources.Theme = context.theme
        theme.resolveAttribute(R.attr.colorError, typedValue, true)
        vm.valid.observe(lifecycleOwner) {
            binding.card.strokeColor = ContextCompat.getColor(
                context,
                if (it)
                    R.color.lego_colorSeparatorMedium
                else
                    typedValue.resourceId
            )
        }
        // Null or empty messages are ignored.
        vm.toast.observe(lifecycleOwner) {
            if (!it.isNullOrEmpty())
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }
}
