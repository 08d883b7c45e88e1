/*
 * View model for the item-list-with-form-input widget; the component data it receives must be a
 * PVItemListWithFormInputComponentData. On creation it applies the visible and optional flags,
 * marks the item matching defaultValue as selected and logs the item count. The parser then drives
 * it: onItemSelected updates every item's flag and publishes the stored validity, while setValid
 * followed by onValueChange records a row's validity and emits field data. Rule results can change
 * visibility and optional state, and resortToDefaultValues restores both from the component data.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.model.fieldData.ItemWithFormInputData
import com.valdano.pv.core.model.fieldData.ItemWithFormInputFieldData
import com.valdano.pv.core.util.isUsefulList
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class PVItemListWithFormInputVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    private val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val componentData: PVItemListWithFormInputComponentData =
        sectionComponentData as PVItemListWithFormInputComponentData

    /**
     * Id and value of the selected item. It is set by buildList and the parser, and the parser
     * reads it to find the row to deselect.
     */
    var selectedValue: ItemWithFormInputData? = null
    private val validationMsg: MutableLiveData<String> = MutableLiveData()
    private var text: String = ""
    /**
     * Validity last reported by the selected row. It stays true until setValid is called and
     * reaches valid only on a selection or value change.
     */
    private var isValid = true
    fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    private val ruleEmittingLiveData: MutableLiveData<RuleEmittingObject<*>> by lazy {
        MutableLiveData()
    }


    private val decisionObserver = Observer<RuleEmittingObject<*>> {
        onChangeInEmitterValue(it)
    }

    init {
        hidden.value = !componentData.visible
        optional.value = componentData.optional
        buildList()
        logItemListFetchedCount()
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // Only non-null flags are restored; a null visible or optional leaves the current state
        // unchanged.
        componentData.visible?.let { hidden.value = !it }
        componentData.optional?.let { optional.value = it }
    }

    override fun populateDefault() {

    }

    /**
     * Each item's id is compared with defaultValue's id, so a null defaultValue could match only
     * an item with a null id. A match is flagged selected, receives the default value and becomes
     * selectedValue. If several items match, the last one becomes selectedValue.
     */
    private fun buildList() {
        if (componentData.itemList.isNotEmpty()) {
            componentData.itemList.forEach {
                if (it.id == componentData.defaultValue?.id) {
                    it.isSelected = true
                    it.defaultValue = componentData.defaultValue?.value
                    selectedValue = ItemWithFormInputData(it.id, it.defaultValue)
                }
            }

        }

    }

    /**
     * Every item's flag is rewritten, true only where the id equals itemId, so earlier selections
     * are cleared. The last stored validity is then republished.
     */
    fun onItemSelected(itemId: String) {
        componentData.itemList.forEach {
            it.isSelected = it.id == itemId
        }
        valid.value = isValid
        logItemListEvent("ITEM_LIST_ITEM_SELECTED")
    }

    fun onValueChange(value: Any?) {
        // Values of any other type are ignored.
        if (value is ItemWithFormInputData) {
            valid.value = isValid
            setFieldData(ItemWithFormInputFieldData(value))
        }
    }


    override fun getEmittedValueObserver(): Observer<*> = decisionObserver

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Only a BaseResult carries these flags, and a null field leaves that state unchanged.
        if (result is BaseResult) {
            result.visible?.let { hidden.value = !it }
            result.optional?.let { optional.value = it }
        }
    }

    private fun logItemListEvent(eventName: String) {
        componentData.actionHandler.sendAnalyticsEvent(
                eventName,
                hashMapOf(
                    "FIELD_ID" to componentData.id,
                    "FIELD_DATA_TYPE" to componentData.fieldDataType
                )
            )
    }

    private fun logItemListFetchedCount() {
        // The count event is sent only when isUsefulList accepts the list.
        if (isUsefulList(componentData.itemList))
            componentData.actionHandler.sendAnalyticsEvent(
                    "ITEM_LIST_FETCHED",
                    hashMapOf("ITEM_LIST_FETCHED_COUNT" to componentData.itemList.size)
                )
    }

}
