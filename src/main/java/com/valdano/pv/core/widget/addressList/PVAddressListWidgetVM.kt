/*
 * Holds the selection state of an address list component and reports it to the rule engine.
 * populateDefault records the saved or default value. buildList then copies the configured entries
 * and the footer into addressList and flags the entry whose id matches that value. Later taps go
 * through onItemSelected, which updates the isSelected flags, field data and validity, and emits
 * the new value through ruleEmittingLiveData. addressList and selectedItemIndex are also read and
 * written by the widget parser and its adapter.
 */
package com.valdano.pv.core.widget.addressList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.request.fieldData.AnyFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.util.isUsefulList
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class PVAddressListWidgetVM(sectionComponentData: SectionComponentData,
                            fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    private val componentData: PVAddressListComponentData =
        sectionComponentData as PVAddressListComponentData
    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>?>()
    /**
     * Changed only in place, because the adapter renders this same list object.
     */
    val addressList = ArrayList<PVAddressListItem>()
    /**
     * Holds a PVAddressListItem, an entry id, or a value taken from field data or defaultValue.
     */
    private var selectedValue: Any? = null
    /**
     * Position of the flagged entry in addressList, or null when there is none. The parser sets it
     * after each onItemSelected call.
     */
    var selectedItemIndex: Int? = null
    init {
        optional.value = componentData.optional
    }
    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>?> {
        return ruleEmittingLiveData
    }

    /**
     * Saved field data takes precedence over defaultValue. With neither, onValueChange(null) still
     * runs, which clears field data and marks the field invalid unless it is hidden or optional.
     */
    override fun populateDefault() {
        if (componentData.fieldData != null) {
            selectedValue = (componentData.fieldData as AnyFieldData).value
        } else if (componentData.defaultValue != null) {
            selectedValue = componentData.defaultValue
        }
        onValueChange(selectedValue)
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden.value = !it
        }
        componentData.optional?.let {
            optional.value = it
        }
        checkValidity()
    }

    fun buildList() {
        addressList.clear()
        // With no configured entries, the footer is not added and no selection is restored.
        if(!componentData.addressList.isNullOrEmpty()) {
            addressList.addAll(componentData.addressList)
            onListBuilt()
        }
    }

    private fun onListBuilt() {
        componentData.footer?.let {
            addressList.add(it)
        }
        // At this point selectedValue holds an id or a saved item from field data or defaultValue. The restored
        // item then replaces it through onValueChange.
        selectedItemIndex = getPreviousSelectedItemIndex()
        selectedItemIndex?.let {
            addressList[it].isSelected = true
            onValueChange(addressList[it])
        }
    }

    private fun getPreviousSelectedItemIndex(): Int? {
        // A stored item is matched by its id. Any other value is compared with the ids directly,
        // and -1 from indexOfFirst becomes null.
        val selectedId = (selectedValue as? PVAddressListItem)?.id ?: selectedValue
        return addressList.indexOfFirst { it.id == selectedId }.takeIf { it != -1 }
    }

     fun onItemSelected(index: Int) {
        selectedItemIndex?.let {
            addressList[it].isSelected = false
        }
        addressList[index].isSelected = true
        // The add-new row stores only its id as the selected value and clears field data. A normal
        // address row becomes the value itself.
        if (addressList[index].type == AddressListItemType.ITEM_TYPE_ADD_NEW_ADDRESS.name) {
            selectedValue = addressList[index].id
            emitValue(addressList[index].id)
            setFieldData(null)
            logProductListEvent("ADDRESS_LIST_ADD_ADDRESS_SELECTED")

        } else {
            onValueChange(addressList[index])
            logProductListEvent("ADDRESS_LIST_ADDRESS_SELECTED")
        }
    }

     fun onValueChange(value: Any?) {
        // selectedValue is set first because checkValidity reads it. The value is emitted last,
        // after field data has been updated.
        selectedValue = value
        setFieldData(value)
        checkValidity()
        emitValue(value)
    }

     override fun checkValidity() {
        // Valid when the field is hidden, optional, or has a selection. A null hidden or optional
        // counts as false.
        valid.value = ((hidden.value != null && hidden.value!!) || (optional.value != null && optional.value!!))
            || (selectedValue != null)
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Results of any other type are ignored.
        if (result is BaseResult) {
            result.visible?.let {
                hidden.value = !it
            }
            result.optional?.let {
                optional.value = it
            }
            checkValidity()
        }
    }

    private fun emitValue(value: Any?) {
        // A new object is built for each emission, tagged with this component's field data type,
        // type and id.
        val ruleEmittingObject: RuleEmittingObject<Any> = RuleEmittingObject(componentData.fieldDataType,componentData.type, componentData.id)
        ruleEmittingObject.emittedValue = value
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    private fun logProductListEvent(eventName: String) {
        componentData.actionHandler.sendAnalyticsEvent(eventName, hashMapOf(
                "FIELD_ID" to componentData.id,
                "FIELD_DATA_TYPE" to componentData.fieldDataType))
    }

    fun logAddressFetchedCount() {
        // The parser calls this after buildList, so the count includes the footer when one was
        // appended.
        if (isUsefulList(addressList)) {
            componentData.actionHandler.sendAnalyticsEvent("ADDRESS_FETCHED",
                    hashMapOf("ADDRESS_FETCHED_COUNT" to addressList.size))
        }
    }
}
