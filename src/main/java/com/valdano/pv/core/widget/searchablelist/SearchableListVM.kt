/*
 * Backs a searchable list field that can allow one or many selections: it turns grouped items into
 * a flat row list, tracks which identifiers are selected, and reports them as field data and
 * validity. fetchData is the entry point; it either downloads the groups through the action
 * handler or uses the groups already on the component data. Both paths go through initPickerList
 * before the caller's callback runs. initPickerList fills pickerItems and a map from each list
 * item to the row positions where it appears, which update, getNextPosition and the search filter
 * then read. Selection changes flow through updateSelectedItems and onItemsSelected, which push
 * the selected identifiers into field data and recheck validity.
 */
package com.valdano.pv.core.widget.searchablelist

import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.fieldData.MLSCFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.model.request.SearchableListWidgetApiMetaData
import com.valdano.pv.core.model.response.SearchableListResponse

import java.util.Locale

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class SearchableListVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) :
    BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val progressBarLiveData = MutableLiveData<Boolean>()
    val showErrorView = MutableLiveData<Boolean>()
    val enableSearchLiveData = MutableLiveData<Boolean>()
    val showSearchView = MutableLiveData<Boolean>()
    val componentData = sectionComponentData as SearchableListComponentData
    /**
     * Declared as HashSet but backed by LinkedHashSet, so identifiers keep the order they were
     * selected in, and onItemsSelected reports them in that order.
     */
    val selectedIdentifiers: HashSet<String> = LinkedHashSet()

    /**
     * Maps each list item to every row position in pickerItems where it appears, in ascending
     * order, so index 0 is always its first occurrence; cleared and rebuilt on each
     * initPickerList.
     */
    private var pickerListItemListMap = HashMap<ListItem, ArrayList<Int>>()

    var pickerItems = ArrayList<ItemAdapter.Item>()
        private set

    var selectedItemIndex: Int = -1

    /**
     * The search toggle is on only when search is enabled and the progress bar is off, so it stays
     * false here while loading and turns true once either path finishes.
     */
    fun fetchData(apiCallback: (success: Boolean) -> Unit) {
        progressBarLiveData.value = true
        enableSearchLiveData.value = if (componentData.enableSearch)
            !progressBarLiveData.value!! else false

        // The remote fetch happens only when no groups are present yet and a source URL exists;
        // otherwise the existing groups, or an empty list, are used directly.
        if (componentData.listGroups.isNullOrEmpty() && componentData.sourceUrl != null) {
            componentData.actionHandler.getWidgetResponse(
                SearchableListWidgetApiMetaData(componentData.type, componentData.sourceUrl.toString()),
                object : ShadowResponseCallback<SearchableListResponse, GenericErrorResponse> {
                    override fun onSuccess(sResponse: SearchableListResponse?) {
                        progressBarLiveData.value = false
                        enableSearchLiveData.value = if (componentData.enableSearch)
                            !progressBarLiveData.value!! else false
                        // Replaces any previous groups; a null response or null listGroups leaves
                        // an empty list, which makes initPickerList post the error view.
                        componentData.listGroups = ArrayList()
                        sResponse?.listGroups?.forEach { listGroup ->
                            val listItems = ArrayList<SearchableListComponentData.SearchableListItem>()
                            listGroup.listItems.forEach { pickerListItem ->
                                listItems.add(SearchableListComponentData.SearchableListItem(
                                    pickerListItem.value,
                                    pickerListItem.title,
                                    pickerListItem.imageUrl
                                ))
                            }
                            componentData.listGroups?.add(
                                SearchableListComponentData.ListGroup(
                                    title = listGroup.title,
                                    listItems = listItems
                                )
                            )
                        }
                        initPickerList(componentData.listGroups ?: ArrayList())
                        apiCallback(true)
                    }

                    override fun onError(errorResponse: GenericErrorResponse?) {
                        progressBarLiveData.value = false
                        enableSearchLiveData.value = if (componentData.enableSearch)
                            !progressBarLiveData.value!! else false
                        // Marks the field invalid and shows the error view; the list is not
                        // rebuilt, so pickerItems keeps whatever it held before.
                        this@SearchableListVM.onError()
                        apiCallback(false)
                    }
                }
            )
            // Returning here keeps the local path below from also running and calling apiCallback
            // a second time before the response arrives.
            return
        }

        initPickerList(componentData.listGroups ?: ArrayList())
        progressBarLiveData.value = false
        enableSearchLiveData.value = if (componentData.enableSearch)
            !progressBarLiveData.value!! else false
        apiCallback(true)
    }

    private fun onError() {
        valid.postValue(false)
        showErrorView.postValue(true)
    }

    /**
     * Positions count every row, title rows included. Example: a group titled "A" with items x and
     * y gives rows 0 (title), 1 (x) and 2 (y); a next group with an empty title and item z adds z
     * at 3 with no title row.
     */
    private fun initPickerList(listGroups: ArrayList<SearchableListComponentData.ListGroup>) {
        pickerItems = ArrayList()
        pickerListItemListMap.clear()
        listGroups.let {
            var position = 0
            for (listGroup in it) {
                if (listGroup.title.isNotEmpty()) {
                    val item = ItemAdapter.Item()
                    item.type = 1
                    item.stripName = listGroup.title
                    pickerItems.add(item)
                    position++
                }

                for (listItem in listGroup.listItems) {
                    val item = ItemAdapter.Item()
                    item.type = 3
                    val listItemE = ListItem(listItem.title)
                    listItemE.identifier = listItem.value
                    listItemE.imageUrl = listItem.imageUrl
                    item.listItem = listItemE
                    // Items that compare equal as map keys collect all their positions under one
                    // entry, which is what lets getNextPosition jump between duplicates.
                    if (pickerListItemListMap.get(listItemE) != null) {
                        pickerListItemListMap.get(listItemE)?.add(position)
                    } else {
                        val list = ArrayList<Int>()
                        list.add(position)
                        pickerListItemListMap.put(listItemE, list)
                    }
                    pickerItems.add(item)
                    position++
                }
            }
        }
        if (pickerItems.size < 1) {
            showErrorView.postValue(true)
        }
    }

    /**
     * Saved field values win over the component default; only when there are none is the default
     * applied, and either way the result is pushed as field data.
     */
    override fun populateDefault() {
        val mlscFieldData = componentData.fieldData as MLSCFieldData?
        if (mlscFieldData != null && mlscFieldData.values != null && !mlscFieldData.values.isNullOrEmpty()) {
            selectedIdentifiers.addAll(mlscFieldData.values)
        } else if (componentData.defaultValue != null && !componentData.defaultValue.isNullOrEmpty()) {
            componentData.defaultValue?.let { selectedIdentifiers.addAll(it) }
        }
        onItemsSelected()
    }

    /**
     * Restores visibility from the component's own flag but leaves current selections untouched
     * before revalidating.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !componentData.visible
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            val baseResult = result as BaseResult
            val visible = baseResult.visible
            // A result without a visibility value keeps the current hidden state and only
            // revalidates.
            if (visible != null) {
                hidden.value = !visible
            }
            checkValidity()
        }
    }

    override fun checkValidity() {
        // The field is valid exactly when at least one identifier is selected.
        valid.postValue(selectedIdentifiers.isNotEmpty())
    }

    /**
     * Copies the set into a list in selection order, so the field data receives a snapshot rather
     * than the live set.
     */
    fun onItemsSelected() {
        val selectedItems = ArrayList<String>()
        selectedIdentifiers.forEach {
            selectedItems.add(it)
        }
        onValueChange(selectedItemValue = selectedItems)
    }

    /**
     * Swaps the given instance into every row recorded for this key; an item not in the map
     * changes nothing.
     */
    fun update(listItem: ListItem) {
        (pickerListItemListMap.get(listItem) ?: ArrayList()).forEach { index ->
            pickerItems.get(index).listItem = listItem
        }
    }

    fun getListItemListMap(): Map<ListItem, MutableList<Int>> = pickerListItemListMap

    /**
     * Toggles an identifier and returns whether it is now selected. In single-select mode, picking
     * "b" while "a" is selected leaves only "b"; picking "b" again removes it and returns false,
     * leaving nothing selected.
     */
    fun updateSelectedItems(selectedItem: String): Boolean {
        if (selectedIdentifiers.contains(selectedItem)) {
            selectedIdentifiers.remove(selectedItem)
            return false
        }
        if (!componentData.enableMultiSelect)
            selectedIdentifiers.clear()
        selectedIdentifiers.add(selectedItem)
        return true
    }

    /**
     * If the list-item at the given position occurs more than once, returns the position of
     * another occurrence: the second one when at the first, otherwise the first one.
     * Returns -1 when the position is null or the list-item occurs only once.
     */
    fun getNextPosition(position: Int?): Int {
        var nextPosition = -1
        if (position == null) return nextPosition
        if ((pickerListItemListMap.get(pickerItems.get(position).listItem)?.size ?: 0) > 1) {
            val firstIndex = pickerListItemListMap.get(pickerItems.get(position).listItem)?.get(0)
            val secondIndex = pickerListItemListMap.get(pickerItems.get(position).listItem)?.get(1)
            if (position == firstIndex) {
                nextPosition = secondIndex ?: -1
            } else {
                nextPosition = firstIndex ?: -1
            }
        }
        return nextPosition
    }

    fun getSearchFilteredItems(searchString: String): List<ItemAdapter.Item> {
        // Matching is a case-insensitive substring test in the default locale; rows with no list
        // item or name are skipped, and an empty search string keeps every named row.
        val filteredList = ArrayList<ItemAdapter.Item>()
        pickerItems.forEach {
            if (it.listItem?.itemName != null && it.listItem?.itemName.toString().lowercase(Locale.getDefault()).contains(searchString.lowercase(Locale.getDefault()))) {
                filteredList.add(it)
            }
        }
        // Sorting uses plain String comparison, which is case-sensitive, so "Zed" comes before
        // "apple".
        filteredList.sortWith(Comparator { o1: ItemAdapter.Item, o2: ItemAdapter.Item -> o1.listItem?.itemName.toString().compareTo(o2.listItem?.itemName.toString()) })
        return filteredList
    }

    /**
     * Stores the value as field data first, then recomputes validity from selectedIdentifiers
     * rather than from the value passed in.
     */
    open fun onValueChange(selectedItemValue: Any?) {
        setFieldData(selectedItemValue)
        checkValidity()
    }

    fun logSearchClickEvent(){
        componentData.actionHandler.sendAnalyticsEvent(
            "SEARCHABLE_LIST_SEARCH_CLICKED", hashMapOf(
                "FIELD_ID" to componentData.id,
                "FIELD_DATA_TYPE" to componentData.fieldDataType
            ))
    }

    /**
     * Sends the rank and query together with the field id and data type, the same identifying pair
     * that the search-click event uses.
     */
    fun logSearchRankEvent(rank: Int, searchQuery: String){
        componentData.actionHandler.sendAnalyticsEvent(
            "SEARCHABLE_LIST_SEARCH_RANK", hashMapOf(
                "FIELD_ID" to componentData.id,
                "FIELD_DATA_TYPE" to componentData.fieldDataType,
                "searchRank" to rank,
                "searchQuery" to searchQuery
            ))
    }
}
