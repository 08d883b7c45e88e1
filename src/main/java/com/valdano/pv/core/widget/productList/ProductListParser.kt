/*
 * Builds the product list widget for the PRODUCT_LIST type: it inflates the layout, initialises
 * and binds the view model, then wires an adapter over the view model's product list. Row taps
 * update selection through the view model and redraw the affected rows. Refresh taps call
 * refreshList, and a true onDataFetched value redraws the whole list.
 */
package com.valdano.pv.core.widget.productList

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdano.pv.R
import com.valdano.pv.databinding.NcProductListBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class ProductListParser : ViewParser<ProductListVM, NcProductListBinding>() {
    override fun createView(
        context: Context,
        vm: ProductListVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcProductListBinding, ProductListVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcProductListBinding>(
            LayoutInflater.from(context), R.layout.nc_product_list, parent, false
        )
        // The view model is initialised before it is bound and before handleUI calls buildList.
        vm.init()
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        handleUI(context, binding, vm, lifecycleOwner)
        return Pair(
            binding.root, vm
        )
    }

    override fun getType(): String {
        // Key that selects this parser for a component.
        return "PRODUCT_LIST"
    }

    private fun handleUI(
        context: Context,
        binding: NcProductListBinding,
        vm: ProductListVM,
        lifecycleOwner: LifecycleOwner
    ) {
        val adapter = ProductListAdapter(vm.productList)
        // The callback is set before the adapter is attached to the RecyclerView, so every holder
        // gets it.
        adapter.callback = object : ProductListAdapter.Callback {
            override fun onSelect(index: Int) {
                // A null editable still allows selection; only an explicit false blocks it.
                if (vm.componentData.editable == false) return
                vm.onItemSelected(index)
                // Redraw both the previously selected row and the new one
                val old = vm.selectedItemIndex
                if (old != null) {
                    adapter.notifyItemChanged(old, vm.productList[old])
                }
                vm.selectedItemIndex = index
                adapter.notifyItemChanged(index, vm.productList[index])
            }

            override fun onRefresh() {
                vm.refreshList()
            }
        }
        // Only true triggers a full redraw; false or null leaves the rows as they are.
        vm.onDataFetched.observe(lifecycleOwner) { aBoolean ->
            if (aBoolean == true) {
                adapter.notifyDataSetChanged()
            }
        }
        // Builds the list before the adapter is attached, so the first layout shows the built
        // rows.
        vm.buildList(false)
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Tapping the refresh layout itself also reloads, alongside the refresh row's button.
        binding.refreshLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                vm.refreshList()
            }
        })
    }

    companion object {
        /**
         * One parser object shared by all callers; it holds no per-view state, since each
         * createView call makes its own binding and adapter.
         */
        val instance = ProductListParser()
    }
}
