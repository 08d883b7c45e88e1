/*
 * Builds the view for the "CARD_INFO_BADGE" component type. It inflates the badge layout through
 * data binding, puts the lifecycle owner and view model into the binding, initialises the view
 * model, and returns the root view paired with that view model.
 */
package com.valdano.pv.core.widget.cardInfoBadge

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.R
import com.valdano.pv.databinding.NcCardInfoBadgeBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class  CardInfoBadgeParser : ViewParser<CardInfoBadgeVM, NcCardInfoBadgeBinding>() {

    override fun createView(
        context: Context,
        vm: CardInfoBadgeVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcCardInfoBadgeBinding, CardInfoBadgeVM>
    ): Pair<View, BaseComponentVM> {
        // attachToParent is false, so the caller decides where the returned root view is added.
        val binding = DataBindingUtil.inflate<NcCardInfoBadgeBinding>(
            LayoutInflater.from(context),
            R.layout.nc_card_info_badge,
            parent,
            false
        )
        // This is set before the view model so that LiveData bound in the layout updates the views
        // only while the owner is active.
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        vm.init()
        return Pair(binding.getRoot(), vm)
    }

    override fun getType(): String {
        return "CARD_INFO_BADGE"
    }

    companion object {
        val instance = CardInfoBadgeParser()
    }
}
