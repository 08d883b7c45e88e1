/*
 * Builds the view for the item-list-with-form-input widget. It inflates a data-bound layout, binds
 * the view model and fills a vertical RecyclerView through PVItemListWithFormInputAdapter. Taps
 * reach the adapter callback, which has the view model update every item's flag and then redraws
 * the old and new rows. deSelectPreviousItem must run before selectNewItem, because it reads the
 * old selectedValue that selectNewItem overwrites. Input typed into a selected row goes through
 * setFieldData to the view model's validity and emitted field data.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdano.base.ui.helper.DividerItemDecoration
import com.valdano.pv.R
import com.valdano.pv.core.model.fieldData.ItemWithFormInputData
import com.valdano.pv.databinding.PvItemWithFormInputListBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM

class PVItemListWithFormInputParser : ViewParser<PVItemListWithFormInputVM, PvItemWithFormInputListBinding>() {
    companion object {
        /**
         * Widget type key returned by getType.
         */
        const val TYPE = "ITEM_LIST_WITH_FORM_INPUT"
        val instance = PVItemListWithFormInputParser()
    }

    override fun createView(
        context: Context,
        vm: PVItemListWithFormInputVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<PvItemWithFormInputListBinding, PVItemListWithFormInputVM>
    ): Pair<View, BaseComponentVM> {

        val binding = DataBindingUtil.inflate<PvItemWithFormInputListBinding>(
            LayoutInflater.from(context),
            R.layout.pv_item_with_form_input_list, parent, false
        )
        // The lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = lifecycleOwner
        binding.setVm(vm)

        handleUI(context, binding, lifecycleOwner, vm)
        return Pair(binding.root, vm)
    }

    private fun handleUI(
        context: Context,
        binding: PvItemWithFormInputListBinding,
        lifecycleOwner: LifecycleOwner,
        vm: PVItemListWithFormInputVM
    ) {
        val adapter = PVItemListWithFormInputAdapter(vm.componentData.itemList, vm.componentData, lifecycleOwner)
        adapter.callback = (object : PVItemListWithFormInputAdapter.Callback {
            override fun onItemSelected(id: String, value: String) {
                // A tap is ignored when the widget is explicitly non-editable (null counts as
                // editable) or when the item is already selected. This avoids redraws and
                // analytics events on repeat taps.
                if (vm.componentData.editable == false) return
                if (id == vm.selectedValue?.id) return

                vm.onItemSelected(id)
                deSelectPreviousItem(vm, adapter)
                selectNewItem(vm, adapter, id, value)
            }

            // Only the selected row's input is accepted. setValid runs first so that onValueChange
            // publishes the new validity along with the field data built from the id and value.
            override fun setFieldData(valid: Boolean, selected: Boolean?, id: String?, value: String?) {
                if (selected == true) {
                    vm.setValid(valid)
                    vm.selectedValue = ItemWithFormInputData(id, value)
                    vm.onValueChange(ItemWithFormInputData(id, value))
                }
            }
        })
        binding.rvList.adapter = adapter
        if (vm.componentData.showDivider == true) {
            // 16 dp is converted to pixels for the divider's two float arguments, so the spacing
            // scales with screen density.
            val px = Util.convertDpToPixels(16f, binding.rvList.context)
            binding.rvList.addItemDecoration(
                DividerItemDecoration(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.divider
                    ), false, false,
                    px.toFloat(), px.toFloat()
                )
            )
        }
        binding.rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when none does.
     */
    private fun findItemIndexById(itemList: List<ItemWithFormInputListItem>, id: String): Int {
        itemList.forEachIndexed { index, it ->
            if (it.id == id) return index
        }
        return -1
    }

    fun deSelectPreviousItem(
        vm: PVItemListWithFormInputVM,
        itemListAdapter: PVItemListWithFormInputAdapter
    ) {
        // This is null when nothing was selected and -1 when the old id is no longer in the list;
        // both cases skip the redraw.
        val selectedIndex = vm.selectedValue?.id?.let {
            findItemIndexById(vm.componentData.itemList, it)
        }
        selectedIndex?.takeIf { it >= 0 }?.let {
            vm.componentData.itemList[it].isSelected = false
            // The item is passed as the change payload so that only this row is rebound.
            itemListAdapter.notifyItemChanged(it, vm.componentData.itemList[it])
        }
    }

    fun selectNewItem(
        vm: PVItemListWithFormInputVM,
        itemListAdapter: PVItemListWithFormInputAdapter,
        id: String, value: String
    ) {
        // The item's isSelected flag was already set by the view model's onItemSelected, so only
        // selectedValue is recorded here and the row is redrawn.
        vm.selectedValue = ItemWithFormInputData(id, value)
        val newSelectedIndex = findItemIndexById(vm.componentData.itemList, id)
        itemListAdapter.notifyItemChanged(newSelectedIndex, vm.componentData.itemList[newSelectedIndex])
    }

    override fun getType(): String = TYPE
}
