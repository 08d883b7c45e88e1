/*
 * Backs a multi-select button row: it keeps only the visible values of its component data, tracks
 * which of them are selected, and checks both the selection count and a list of required codes.
 * populateDefault builds the starting selection from MLSC field data or, when there is no field
 * data, from the component's defaultValue, then passes it to onValueChange. The layout's
 * ActionHandler also reaches onValueChange on every tap. onValueChange writes the selection back
 * into the component data, sets field data, runs validation and publishes the selected codes
 * through ruleEmittingLiveData, which decisionObserver watches. Rule results and resets re-run
 * validation against the last stored codeList.
 */
package obsavex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.valdano.base.section.model.MultiButtonFlowWidgetComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.Value
import com.valdano.base.section.model.request.fieldData.MLSCFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.ListValidation

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.view.MultiButtonFlowLayout

class MultiButtonFlowWidgetVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val multiButtonFlowWidgetComponentData: MultiButtonFlowWidgetComponentData = sectionComponentData as MultiButtonFlowWidgetComponentData

    /**
     * Count of true entries in the current selection; checkValidity compares it with the min..max
     * range.
     */
    private var selectedButtons: Int = 0
    /**
     * Positions in every boolean selection array refer to this filtered list, not to the full
     * values list.
     */
    private val enabledButtonArray: ArrayList<Value> = ArrayList()
    private var isButtonEnabledArray: Array<Boolean>
    private var codeList: ArrayList<String> = ArrayList<String>()
    /**
     * With no LengthType validation, both limits stay at 1, so exactly one button must be
     * selected.
     */
    private var maxSelectionAllowed = 1
    private var minSelectionAllowed = 1
    private var invalidSelectionMessage = ""

    private var listValidationErrorMessage : String = ""
    private var listValidation : List<String> = ArrayList()

    private val canShowListValidationErrorMessage = MutableLiveData<Boolean>()

    private lateinit var itemsDefaultSelectedState: Array<Boolean>

    private val ruleEmittingLiveData: MutableLiveData<RuleEmittingObject<*>> = MutableLiveData()

    private val decisionObserver = Observer<RuleEmittingObject<*>> { onChangeInEmitterValue(it) }

    init {
        enabledButtonArray.addAll(multiButtonFlowWidgetComponentData.values.filter { it.visible })
        isButtonEnabledArray = Array(enabledButtonArray.size) { false }

        // If several validations of the same kind are present, the last one processed overwrites
        // the earlier settings.
        multiButtonFlowWidgetComponentData.validations.forEach {
            if (it is LengthType) {
                maxSelectionAllowed = it.maxLength.toInt()
                minSelectionAllowed = it.minLength.toInt()
                invalidSelectionMessage = it.message
            }

            if(it is ListValidation){
                listValidationErrorMessage = it.message
                listValidation = it.values
            }
        }

        // Starts false so observers see no list error before the first validation runs.
        canShowListValidationErrorMessage.value = false
    }

    // builds the selected/non-selected array from the component's defaultValue; used when no fieldData is set
    private fun getSelectedItemsList(): Array<Boolean> {
        val array: ArrayList<Boolean> = ArrayList()
        for (index in 0..enabledButtonArray.size - 1) {
            array.add(false)
            for (defaultValuesIndex in multiButtonFlowWidgetComponentData.defaultValue) {
                if (enabledButtonArray[index].code == defaultValuesIndex.code) {
                    array[index] = true
                    break
                }
            }
        }
        return array.toTypedArray()
    }

    /**
     * Same matching as getSelectedItemsList but against plain code strings; for example, enabled
     * codes [A, B, C] with field values [C] give [false, false, true].
     */
    private fun getSelectedItemsListFromFieldData(defaultValue: List<String>): Array<Boolean> {
        val array: ArrayList<Boolean> = ArrayList()
        for (index in 0..enabledButtonArray.size - 1) {
            array.add(false)
            for (defaultValuesIndex in defaultValue) {
                if (enabledButtonArray[index].code == defaultValuesIndex) {
                    array[index] = true
                    break
                }
            }
        }
        return array.toTypedArray()
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>>? {
        return ruleEmittingLiveData
    }

    override fun getEmittedValueObserver(): Observer<*>? {
        return decisionObserver
    }

    override fun populateDefault() {
        // All-false fallback that is kept when fieldData is set but is not MLSCFieldData; it is
        // sized to the full values list.
        itemsDefaultSelectedState = Array<Boolean>(multiButtonFlowWidgetComponentData.values.size) { false }
        multiButtonFlowWidgetComponentData.fieldData?.let {
            val mlscFieldData = multiButtonFlowWidgetComponentData.fieldData as? MLSCFieldData
            mlscFieldData?.let {
                val defaultValue = mlscFieldData.values

                // building the selected/non-selected array based on the values set in the fieldData
                itemsDefaultSelectedState = getSelectedItemsListFromFieldData(defaultValue)
            }
        }

        if (multiButtonFlowWidgetComponentData.fieldData == null) {

            // building the default selected/non-selected array based on the defaultValue set in the component data
            itemsDefaultSelectedState = getSelectedItemsList()
        }
        onValueChange(itemsDefaultSelectedState)
    }

    fun onValueChange(value: Any) {
        // The caller must pass an Array<Boolean> aligned index by index with enabledButtonArray.
        isButtonEnabledArray = value as Array<Boolean>
        selectedButtons = 0
        // A new list each call, so the list held as emittedValue by an earlier RuleEmittingObject
        // is not altered afterwards.
        codeList = ArrayList<String>()
        val values = ArrayList<Value>()
        for (index in 0..isButtonEnabledArray.size - 1) {
            if (isButtonEnabledArray[index]) {
                selectedButtons++
                values.add(enabledButtonArray[index])
                codeList.add(enabledButtonArray[index].code!!)
            }
        }
        multiButtonFlowWidgetComponentData.defaultValue = values
        // Stored so resortToDefaultValues can rebuild codeList later without receiving the array
        // again.
        multiButtonFlowWidgetComponentData.selectedValues = isButtonEnabledArray as Array<Boolean?>
        setFieldData(codeList)
        checkListValidity(codeList)
        // Emitted after field data and validity are updated, so rule consumers run against the new
        // state.
        invokeRuleEmittingObject(codeList)
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !multiButtonFlowWidgetComponentData.visible
        val selectedValues: Array<Boolean?>? = multiButtonFlowWidgetComponentData.selectedValues
        selectedButtons = 0
        codeList = ArrayList<String>()
        // Codes are rebuilt only when a stored selection exists and is not longer than the visible
        // list; otherwise codeList stays empty. Unlike onValueChange, nothing is emitted here.
        if (selectedValues != null && selectedValues.size <= enabledButtonArray.size) {
            for (index in 0..selectedValues.size - 1) {
                if (selectedValues[index]!!) {
                    selectedButtons++
                    codeList.add(enabledButtonArray[index].code!!)
                }
            }
        }
        setFieldData(codeList)
        checkListValidity(codeList)
    }

    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).visible?.let {
            hidden.value = !it
        }
        // Re-run because a change to hidden can flip the result of both the count check and the
        // list check.
        checkListValidity(codeList)
    }

    private fun checkListValidity(codeList: ArrayList<String>){

        // A failed list check marks the field invalid and shows the list error without consulting
        // the count limits.
        if(listValidation.isEmpty()){
            checkValidity()
        }else if(!checkListValidation(codeList)){
            canShowListValidationErrorMessage.value = true
            valid.value = false
        }else{
            canShowListValidationErrorMessage.value = false
            checkValidity()
        }

    }

    // every code in listValidation has to be among the selected codes; an empty selection passes
    // only for a hidden or optional field
    private fun checkListValidation(codeList: ArrayList<String>) : Boolean{

        // Example: required [X, Y] with selected [Y, X] finds both and returns true; with selected
        // [X], the scan for Y reaches the last index without a match and returns false.
        listValidation.forEach {
            if(codeList.isEmpty()){
                return hidden.value == true || multiButtonFlowWidgetComponentData.optional == true
            }
            for(index in codeList.indices){
                if(codeList[index] == it){
                    // A match ends the scan for this required code and moves on to the next one.
                    return@forEach
                }else if(index == codeList.size-1){
                        return false
                }
            }
        }

        return true
    }

    override fun checkValidity() {
        // A hidden field is always valid, whatever is selected.
        if (hidden.value == true) {
            valid.value = true
            return
        }
        // The range is inclusive: with min 1 and max 3, zero selections are invalid and three are
        // valid.
        valid.value = selectedButtons in getMinLengthValidation()..getMaxLengthValidation()
    }

    private fun invokeRuleEmittingObject(codeList: ArrayList<String>) {
        // The emitted object is identified by the component's fieldDataType, type and id, and its
        // value is the list of selected codes.
        val ruleEmittingObject = RuleEmittingObject<Any>(multiButtonFlowWidgetComponentData.fieldDataType, multiButtonFlowWidgetComponentData.type, multiButtonFlowWidgetComponentData.id)
        ruleEmittingObject.emittedValue = codeList
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    fun getMaxLengthValidation(): Int {
        return maxSelectionAllowed
    }

    fun getMinLengthValidation(): Int {
        return minSelectionAllowed
    }

    fun getErrorMessage(): String {
        return invalidSelectionMessage
    }

    fun getDefaultSelectedItems(): Array<Boolean> {
        return itemsDefaultSelectedState
    }

    fun getListValidationErrorMessage(): String {
        return listValidationErrorMessage
    }

    fun getCanShowListValidationErrorMessage() : MutableLiveData<Boolean> {
        return canShowListValidationErrorMessage
    }

    val actionHandler = object : MultiButtonFlowLayout.ActionHandler {
        // The view passes the whole new selection plus the tapped index, which must refer to
        // enabledButtonArray.
        override fun onSelectionChange(isButtonSelectedArray: Array<Boolean>, position: Int) {
            onValueChange(isButtonSelectedArray)
            sendButtonTappedEvent(enabledButtonArray[position])
        }
    }

    private fun sendButtonTappedEvent(value: Value) {
        val eventData = HashMap<String, Any>()
        eventData["FIELD_DATA_TYPE"] = multiButtonFlowWidgetComponentData.fieldDataType
        // The title is added only when the tapped value has a displayCodeName.
        value.displayCodeName?.let {
            eventData["title"] = it
        }
        sendAnalyticsEvent("FS_INS_MULTI_BUTTON_TAPPED", eventData)
    }
}
