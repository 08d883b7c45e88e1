/*
 * Builds the info list widget by inflating its layout, binding the view model and, when the data
 * is InfoListComponentData, filling the RecyclerView. Items are sorted in place by order before a
 * vertical InfoListAdapter gets the list, the divider and the section action handler. The view
 * returned is whatever styleApplicator.applyStyle gives back for the binding.
 */
package com.valdano.pv.core.widget.infoList

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.pv.core.util.isUsefulList
import com.valdano.pv.databinding.WidgetInfoListBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class InfoListWidgetParser : ViewParser<InfoListWidgetVM, WidgetInfoListBinding>() {

    companion object {
        val instance = InfoListWidgetParser()
    }

    override fun createView(
        context: Context,
        vm: InfoListWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<WidgetInfoListBinding, InfoListWidgetVM>
    ): Pair<View, BaseComponentVM> {
        // Inflated with a null parent, so the parent passed to createView plays no part in
        // inflation.
        val binding = WidgetInfoListBinding.inflate(LayoutInflater.from(context), null, false)
        binding.lifecycleOwner = lifecycleOwner
        binding.data = vm
        // Any other data type leaves the RecyclerView without an adapter or layout manager.
        if (vm.sectionComponentData is InfoListComponentData) {
            renderInfoList(
                vm.sectionComponentData as InfoListComponentData,
                binding,
                vm.sectionActionHandler
            )
        }

        return Pair.create(styleApplicator.applyStyle(binding, vm), vm)
    }

    private fun renderInfoList(
        data: InfoListComponentData,
        binding: WidgetInfoListBinding,
        sectionActionHandler: SectionActionHandler
    ) {
        // Nothing is attached unless isUsefulList accepts the values.
        if (isUsefulList(data.values)) {
            // sortBy is stable and sorts data.values itself, e.g. orders 3, 1, 2 become 1, 2, 3,
            // and items with equal order keep their relative order.
            data.values?.let { if (it.size > 1) it.sortBy { item -> item.order } }
            data.values?.run {
                with(binding.rvInfoList) {
                    // this@run is the list that was just sorted, so the adapter shows rows in
                    // order.
                    adapter = InfoListAdapter(this@run, data.divider, sectionActionHandler)
                    // Vertical and not reversed, so the lowest order appears at the top.
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                }
            }
        }
    }

    override fun getType(): String = "INFO_LIST_WIDGET"

}
