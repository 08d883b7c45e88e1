/*
 * Drives a radio-button form field by turning its component data into visibility, title and
 * default-value LiveData, and by recording the option the user picks. A pick arrives through
 * onValueChange, which stores the chosen Value, writes its code with setFieldData, recomputes
 * validity and posts a RuleEmittingObject on ruleEmittingLiveData for the rule engine to observe.
 * Rule results and external updates come back through onRuleSatisfied and updateFieldValue, which
 * change the title, visibility or default value. resortToDefaultValues restores the component
 * data's own settings, and most of these paths then re-run checkValidity.
 */
package obsavex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.valdano.base.section.model.RadioButtonComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UpdateFieldData
import com.valdano.base.section.model.Value
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

class RadioButtonVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) :
    BaseComponentVM(sectionComponentData, fieldDataFactory) {

    private val radioButtonComponentData: RadioButtonComponentData
        get() = sectionComponentData as RadioButtonComponentData

    /**
     * The option last picked by the user, which is null until a choice is made or after the
     * selection is cleared; checkValidity reads it.
     */
    private var selectedValue: Value? = null
    private val decisionObserver = Observer<RuleEmittingObject<*>> { t -> onChangeInEmitterValue(t) }
    val defaultValueLiveData = MutableLiveData<Value>()

    override fun populateDefault() {
        defaultValueLiveData.value = radioButtonComponentData.value
    }

    override fun init() {
        super.init()
        hidden.value = !radioButtonComponentData.visible
        titleTextLiveData.value = radioButtonComponentData.title
        checkValidity()
    }

    /**
     * A null index clears the selection and writes null field data. Any other index picks an entry
     * from values, and its code is stored and also emitted to the rule engine as a string.
     */
    fun onValueChange(index: Any?) {
        if (null == index) {
            selectedValue = null
            checkValidity()
            setFieldData(null)
        } else {
            selectedValue = radioButtonComponentData.values[index as Int]
            setFieldData(selectedValue?.code)
            checkValidity()
            invokeRuleEmittingObject(selectedValue?.code.toString())
        }
    }

    override fun checkValidity() {
        // The field is invalid only when nothing is selected and it is not hidden. With no
        // selection, hidden null or false gives false and hidden true gives true.
        valid.value =
            !(selectedValue == null && (hidden.value == null || hidden.value != true))
    }

    /**
     * Restores visibility, title and default value from the component data, but leaves
     * selectedValue unchanged, so validity still reflects the last pick.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !radioButtonComponentData.visible
        titleTextLiveData.value = radioButtonComponentData.title
        defaultValueLiveData.value = (radioButtonComponentData.value)
        checkValidity()
    }

    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>>()

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun getEmittedValueObserver(): Observer<*> {
        return decisionObserver
    }

    /**
     * The result's title always replaces the current title, even when it is null. Visibility
     * changes only when the result sets it.
     */
    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        val baseResult = result as BaseResult
        titleTextLiveData.value = baseResult.title
        if (baseResult.visible != null) {
            hidden.setValue(!(baseResult.visible as Boolean))
        }
        checkValidity()
    }

    fun invokeRuleEmittingObject(value: String) {
        val ruleEmittingObject = RuleEmittingObject<String>(
            radioButtonComponentData.fieldDataType,
            radioButtonComponentData.type, radioButtonComponentData.id
        )
        ruleEmittingObject.emittedValue = value
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    override fun updateFieldValue(updateFieldData: UpdateFieldData?) {
        super.updateFieldValue(updateFieldData)
        if (updateFieldData != null) {
            if (updateFieldData.visible != null) {
                hidden.value = !updateFieldData.visible
            }
        }
        if ((updateFieldData != null) && (updateFieldData.value != null)) {
            // A value that is not a Value becomes null, and that null is still posted as the
            // default.
            val newValue = updateFieldData.value as? Value
            defaultValueLiveData.value = (newValue)
        }
    }

    val radioButtonFirstText: String?
        get() = if (radioButtonComponentData.values != null) {
            if (null == radioButtonComponentData.values[0]) {
                null
            } else {
                radioButtonComponentData.values[0].displayCodeName
            }
        } else {
            null
        }
    val radioButtonSecondText: String?
        get() = if (radioButtonComponentData.values != null) {
            if (null == radioButtonComponentData.values[1]) {
                null
            } else {
                radioButtonComponentData.values[1].displayCodeName
            }
        } else {
            null
        }
}
