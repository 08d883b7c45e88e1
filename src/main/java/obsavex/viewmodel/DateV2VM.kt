/*
 * Extends the date field with a placeholder that rules can change, an analytics event for
 * prefilled default dates, its own validation order and a help action. The placeholder comes from
 * config at construction, is replaced by any rule result that carries one, and is restored by
 * resortToDefaultValues. Validity is settled in steps: hidden fields are valid, optional fields
 * with no selected date are valid, fields with no validations are valid, and every other case is
 * handled by checkValidations.
 */
package obsavex.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.DateV2ComponentData
import com.valdano.base.section.model.InfoActionType
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.EmptyValidation
import com.valdano.base.section.model.validation.LengthType

import java.util.Date

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.Util

/**
 * Date view model that additionally supports a rule-driven placeholder and an info action,
 * which either shows a tooltip or runs a section action when the user clicks on help.
 */

class DateV2VM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory?,
    val sectionActionHandler: SectionActionHandler
) : DateVM(sectionComponentData, fieldDataFactory) {
    val placeholderTextML = MutableLiveData<String?>()
    val tooltipInfoData = MutableLiveData<ViewTooltipComponentData>()
    val dateV2ComponentData: DateV2ComponentData

    init {
        dateV2ComponentData = sectionComponentData as DateV2ComponentData
        placeholderTextML.setValue(dateV2ComponentData.placeholder)
    }

    /**
     * The event is sent only when the config flags a default value and
     * Util.isDefaultValuePrefilled accepts the default date. It carries the field id under
     * FIELD_ID.
     */
    override fun init() {
        super.init()
        editable.setValue(dateV2ComponentData.getEditable())
        if (dateV2ComponentData.getEventConfig()?.defaultValuePresent == true) {
            if (Util.isDefaultValuePrefilled(dateV2ComponentData.getDefaultDate())) {
                val properties: HashMap<String, Any> = HashMap()
                properties["FIELD_ID"] = dateV2ComponentData.getId()
                sectionActionHandler.sendAnalyticsEvent("FIELD_DEFAULT_VALUE_PREFILLED", properties)
            }
        }
    }

    /**
     * Restores the placeholder that DateV2 adds, then lets DateVM restore the rest of its state.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        placeholderTextML.setValue(dateV2ComponentData.placeholder)
        super.resortToDefaultValues(ruleEmittingObject)
    }

    override fun onRuleSatisfied(
        ruleResult: Result,
        ruleEmittingObject: RuleEmittingObject<*>?
    ) {
        val result = ruleResult as BaseResult
        val placeholder: String? = result.getPlaceholder()
        if (placeholder != null) {
            placeholderTextML.setValue(placeholder)
        }
        // DateVM still handles the rest of the result after the placeholder is taken from it.
        super.onRuleSatisfied(ruleResult, ruleEmittingObject)
    }

    override fun checkValidity() {
        if (true == hidden.value) {
            valid.setValue(true)
            return
        }
        // Optional fields skip validation only while no date is selected. A date the user has
        // picked is still checked against the range.
        if (true == dateComponentData.getOptional() && selectedTimeInMills == null) {
            valid.setValue(true)
            return
        }
        if (dateComponentData.getUpdatedValidations().isEmpty()) {
            valid.setValue(true)
        } else {
            checkValidations()
        }
    }

    private fun checkValidations() {
        var isMatched = false
        // An in-range LengthType marks the field valid but does not stop the loop. With
        // validations [LengthType, EmptyValidation], a date in range and empty text, the field
        // ends up invalid with the empty message. A LengthType with no selected date is skipped.
        for (validation in dateComponentData.getUpdatedValidations()) {
            if (TextUtils.isEmpty(dateEditTextValue) && validation is EmptyValidation) {
                isMatched = true
                valid.setValue(false)
                validationMsg.setValue(validation.getMessage())
                break
            }
            if (validation is LengthType) {
                if (selectedTimeInMills != null) {
                    val selectedDate = Date(selectedTimeInMills!!)
                    if (isDateAfterMaxDate(selectedDate) || isDateBeforeMinDate(selectedDate)) {
                        isMatched = true
                        valid.setValue(false)
                        setValidationMsg(validation)
                        break
                    }
                    isMatched = true
                    valid.setValue(true)
                }
            }
        }

        // If no validation applied, a missing text or date still makes the field invalid, and the
        // message is left unchanged; with both present the field is valid.
        if (!isMatched && (TextUtils.isEmpty(dateEditTextValue) || selectedTimeInMills == null)) {
            valid.setValue(false)
        } else if (!isMatched) {
            valid.setValue(true)
        }
    }


    /**
     * A null infoAction, a missing payload or any other type does nothing. TOOLTIP publishes its
     * tooltip for the view, and SHADOW_ACTION forwards its action.
     */
    fun onInfoClick() {
        val infoAction = dateV2ComponentData.infoAction
        infoAction?.let {
            when (it.type) {
                InfoActionType.TOOLTIP.name -> {
                    it.toolTipInfo?.let { tooltipInfoData.value = it }
                }

                InfoActionType.SHADOW_ACTION.name -> {
                    it.action?.let { baseSectionAction -> handleAction(baseSectionAction) }
                }
            }
        }

    }

    /**
     * The action goes to the component data's own handler rather than the constructor's
     * sectionActionHandler, which this class uses only for analytics. A null handler drops the
     * action.
     */
    private fun handleAction(action: BaseSectionAction) {
        dateComponentData.actionHandler?.handleAction(action)
    }

}
