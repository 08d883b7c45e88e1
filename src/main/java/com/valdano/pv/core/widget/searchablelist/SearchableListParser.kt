package com.valdano.pv.core.widget.searchablelist

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdano.pv.R
import com.valdano.pv.databinding.NcSearchableListBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

/**
 * SEARCHABLE_LIST: the groups of choices in one list, a search box that filters them into a
 * second list, and a retry for a failed fetch. A tap toggles the choice (dropping the others when
 * the list is single-select) in every group it is listed under, and stores the picked identifiers.
 */
class SearchableListParser : ViewParser<SearchableListVM, NcSearchableListBinding>() {

    override fun createView(
        context: Context,
        vm: SearchableListVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcSearchableListBinding, SearchableListVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcSearchableListBinding>(
            LayoutInflater.from(context), R.layout.nc_searchable_list, parent, false
        )
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        vm.init()

        val data = vm.componentData
        val adapter = newAdapter(vm)
        val searchedAdapter = newAdapter(vm)
        val onItemClick = object : ItemAdapter.ActionListener {
            override fun onItemClick(listItem: ListItem?, position: Int) {
                val identifier = listItem?.identifier ?: return
                val single = !data.enableMultiSelect
                listItem.isSelected = vm.updateSelectedItems(identifier)
                if (single) vm.pickerItems.forEach { item ->
                    item.listItem?.let { if (it.identifier != identifier) it.isSelected = false }
                }
                vm.update(listItem)
                vm.onItemsSelected()
                adapter.updateList(vm.pickerItems)
                searchedAdapter.notifyDataSetChanged()
            }
        }
        adapter.actionListener = onItemClick
        searchedAdapter.actionListener = onItemClick
        binding.rvItems.layoutManager = LinearLayoutManager(context)
        binding.rvItems.adapter = adapter
        binding.rvSearchedItems.layoutManager = LinearLayoutManager(context)
        binding.rvSearchedItems.adapter = searchedAdapter

        val load = {
            vm.showErrorView.value = false
            vm.fetchData { success ->
                if (success) {
                    vm.pickerItems.forEach { item ->
                        item.listItem?.let { it.isSelected = vm.selectedIdentifiers.contains(it.identifier) }
                    }
                    adapter.updateList(vm.pickerItems)
                }
            }
        }
        binding.btnTryAgain.setOnClickListener { load() }
        binding.searchContainer.setSearchWidgetCallback(object : SearchView.SearchCallback {
            override fun onSearchViewInitialized() {}

            override fun onSearchTextChanged(s: String) {
                val found = vm.getSearchFilteredItems(s)
                searchedAdapter.updateList(found)
                vm.showSearchView.value = s.isNotEmpty()
            }

            override fun onSearchBackPress() {
                binding.searchContainer.clearSearchBox()
                vm.showSearchView.value = false
            }

            override fun onSearchFocusChanged(hasFocus: Boolean) {
                if (hasFocus) vm.logSearchClickEvent()
            }
        })
        load()
        return Pair(binding.root, vm)
    }

    private fun newAdapter(vm: SearchableListVM) = ItemAdapter(
        ArrayList(), vm.componentData.showIcon, vm.componentData.enableMultiSelect,
        vm.componentData.selectedIconUrl, vm.componentData.unselectedIconUrl
    )

    override fun getType(): String {
        return "SEARCHABLE_LIST"
    }

    companion object {
        private val instance = SearchableListParser()

        @JvmStatic
        fun getInstance(): SearchableListParser = instance
    }
}
