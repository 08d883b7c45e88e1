/*
 * Builds the address list widget. It inflates the binding, attaches the view model and sets up a
 * RecyclerView whose adapter renders the view model's own address list. Taps go from the adapter
 * callback into the view model. The parser then refreshes the previously selected row and the
 * newly selected row.
 */
package com.valdano.pv.core.widget.addressList

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdano.pv.R
import com.valdano.pv.databinding.PvNcAddressListBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class PVAddressListWidgetParser: ViewParser<PVAddressListWidgetVM, PvNcAddressListBinding>() {


    override fun getType(): String {
        return "ADDRESS_LIST"
    }

    override fun createView(context: Context, vm: PVAddressListWidgetVM, parent: ViewGroup?, lifecycleOwner: LifecycleOwner, styleApplicator: BaseWidgetStyleApplicator<PvNcAddressListBinding, PVAddressListWidgetVM>): Pair<View, BaseComponentVM> {

        val binding = DataBindingUtil.inflate<PvNcAddressListBinding>(LayoutInflater.from(context), R.layout.pv_nc_address_list, parent, false)
        vm.init()
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        initViews(context, binding, vm)
        return Pair(binding.root, vm)
    }

    private fun initViews(context: Context, binding: PvNcAddressListBinding, vm: PVAddressListWidgetVM) {
        val adapter = PVAddressListAdapter(vm.addressList)
        // The callback is set before the adapter is attached to the RecyclerView, so every view
        // holder receives it.
        adapter.setCallback(object : IAddressListCallback {
            override fun onItemSelected(index: Int) {
                // vm.onItemSelected clears the flag at the old selectedItemIndex, so the index is
                // replaced only after that call. For example, tapping row 2 while row 0 is
                // selected rebinds row 0, then row 2, each with its item as payload.
                vm.onItemSelected(index)
                vm.selectedItemIndex?.let {
                    adapter.notifyItemChanged(it, vm.addressList[it])
                }
                vm.selectedItemIndex = index
                vm.selectedItemIndex?.let {
                    adapter.notifyItemChanged(it, vm.addressList[it])
                }
            }
        })
        // Fills the shared list before the adapter is attached, so no notify call is needed. The
        // selection it restores comes from whatever selectedValue already holds.
        vm.buildList()
        vm.logAddressFetchedCount()
        binding.rvList.adapter = adapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvList.layoutManager = layoutManager
    }

    companion object {
        /**
         * A single shared parser. Each createView call still builds its own adapter and callback.
         */
        val instance = PVAddressListWidgetParser()
    }
}
