/*
 * Holds a card checkbox's checked state, validates it, stores it as field data and emits it to the
 * rule engine through ruleEmittingLiveData. onValueChange is the entry for new values from
 * populateDefault and from the view, and it ignores anything that is not a Boolean. Rule results
 * and resets change only hidden and optional, then run checkValidity again, because validations
 * are skipped for hidden or optional cards. The observer handed out by getEmittedValueObserver
 * passes emitted objects on to onChangeInEmitterValue.
 */
package com.valdano.pv.core.widget.cardCheckbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.request.fieldData.BooleanFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.BooleanValidation

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class CardCheckboxVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) :
    BaseComponentVM(sectionComponentData, fieldDataFactory) {
    val componentData: CardCheckboxComponentData

    val isChecked: MutableLiveData<Boolean> = MutableLiveData(false)

    private val ruleEmittingLiveData: MutableLiveData<RuleEmittingObject<*>> = MutableLiveData()
    private val decisionObserver =
        Observer { ruleEmittingObject: RuleEmittingObject<*> ->
            onChangeInEmitterValue(
                ruleEmittingObject
            )
        }

    /**
     * The cast throws ClassCastException for any other data type; optional is seeded here so the
     * first validity check already sees it.
     */
    init {
        componentData = sectionComponentData as CardCheckboxComponentData
        optional.value = componentData.optional
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun getEmittedValueObserver(): Observer<*> {
        return decisionObserver
    }

    /**
     * Stored BooleanFieldData wins over defaultValue: with field data false and defaultValue true,
     * the box starts unchecked.
     */
    override fun populateDefault() {
        if (componentData.fieldData is BooleanFieldData) {
            onValueChange((componentData.fieldData as BooleanFieldData?)!!.isValue)
        } else {
            onValueChange(componentData.defaultValue)
        }
    }

    /**
     * The checked value is kept; only visibility and optional are restored before validity is
     * rechecked.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden.value = !it
        }
        componentData.optional?.let {
            optional.value = it
        }
        checkValidity()
    }

    override fun onRuleSatisfied(
        result: Result?,
        ruleEmittingObject: RuleEmittingObject<*>?
    ) {
        // Results that are not BaseResult are ignored entirely.
        val baseResult = result as? BaseResult ?: return
        baseResult.visible?.let {
            hidden.value = !it
        }
        baseResult.optional?.let {
            optional.value = it
        }
        checkValidity()
    }

    /**
     * isChecked must be set before checkValidity, which reads it; field data and the rule emission
     * follow. A string such as "true" is not a Boolean and changes nothing.
     */
    fun onValueChange(value: Any?) {
        if (value is Boolean) {
            isChecked.value = value
            checkValidity()
            setFieldData(value)
            emitValue(value)
        }
    }

    /**
     * Validations run only when at least one exists and the card is neither hidden nor optional,
     * with null counted as false. Non-Boolean validations are skipped. With two Boolean
     * validations where the second fails, valid becomes false and the second one's message is
     * toasted.
     */
    override fun checkValidity() {
        if (componentData.validations != null
            && componentData.validations.isNotEmpty()
            && (hidden.value == null
                    || hidden.value == false)
            && (optional.value == null
                    || optional.value == false)
        ) {
            var valid = true
            for (validation in componentData.validations) {
                if (validation is BooleanValidation) {
                    valid = valid && validation.isValid(isChecked.value)
                    // The first failing validation's message is shown and the loop stops there.
                    if (!valid) {
                        toast.value = validation.message
                        break
                    }
                }
            }
            this.valid.setValue(valid)
        } else {
            // With no validations, or when hidden or optional, the card is valid whatever its
            // checked state.
            this.valid.setValue(true)
        }
    }

    /**
     * Each call builds a new object carrying the component's data type, type and id with the
     * value, which the rule engine then receives through ruleEmittingLiveData.
     */
    private fun emitValue(value: Boolean) {
        val ruleEmittingObject: RuleEmittingObject<Any?> = RuleEmittingObject<Any?>(
            componentData.fieldDataType,
            componentData.type,
            componentData.id
        )
        ruleEmittingObject.emittedValue = value
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    /**
     * The payload carries the field id, its data type and the new checked value under "value".
     */
    fun logCheckboxClickEvent(value: Boolean) {
        val analyticsData = HashMap<String, Any>()
        analyticsData["FIELD_ID"] = componentData.id
        analyticsData["FIELD_DATA_TYPE"] = componentData.fieldDataType
        analyticsData["value"] = value
        componentData.actionHandler
            .sendAnalyticsEvent("CARD_CHECKBOX_CLICK", analyticsData)
    }
}
