/*
 * Extends the text form view model with a placeholder, a helper text, an info action and a
 * server-side validate action. The constructor and init() seed the live data and previousText from
 * the component data. Rule results, resets and field updates then adjust the placeholder,
 * visibility, text and validations, and most of these paths end in checkValidity.
 * handleValidateAction compares the current text with previousText so the validate action is sent
 * only when the text has changed.
 */
package obsavex.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.FormV2ComponentData
import com.valdano.base.section.model.InfoActionType
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UpdateFieldData
import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.EmptyValidation
import com.valdano.base.section.model.validation.ImeiType
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.Util

class FormV2VM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory, val sectionActionHandler: SectionActionHandler) :
    FormVM(sectionComponentData, fieldDataFactory) {

    /**
     * The cast throws ClassCastException unless the data is a FormV2ComponentData.
     */
    val formV2ComponentData = sectionComponentData as FormV2ComponentData
    val tooltipInfoData = MutableLiveData<ViewTooltipComponentData>()
    val placeholderTextML = MutableLiveData<String>()
    val helperText = MutableLiveData<String>()
    /**
     * Set only in init(), and only when the text counts as a prefilled default.
     */
    var defaultValue: String? = null
        private set

    init {
        helperText.value = formComponentData.hintText
        placeholderTextML.value = formV2ComponentData.placeholder
        // Cleared at construction so handleValidateAction is not blocked by an earlier back press.
        formV2ComponentData.isBackPressed = false
    }

    override fun init() {
        super.init()
        // A StringFieldData value takes priority over text as the baseline that
        // handleValidateAction compares against.
        if (formV2ComponentData.fieldData != null && formV2ComponentData.fieldData is StringFieldData) {
            val value = (formV2ComponentData.fieldData as StringFieldData).value
            formV2ComponentData.previousText = (value)
        } else if (formV2ComponentData.text != null) {
            formV2ComponentData.previousText = (formV2ComponentData.text)
        }
        // The analytics event fires once per init(), and only when the event config flag is true
        // and the Util check accepts the text.
        if (formV2ComponentData.eventConfig?.defaultValuePresent == true &&
            Util.isDefaultValuePrefilled(formV2ComponentData.text)) {
            defaultValue = formV2ComponentData.text
            sectionActionHandler.sendAnalyticsEvent("FIELD_DEFAULT_VALUE_PREFILLED",
                hashMapOf("FIELD_ID" to formV2ComponentData.id))
        }
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        placeholderTextML.value = formV2ComponentData.placeholder
        super.resortToDefaultValues(ruleEmittingObject)
    }

    /**
     * A null placeholder in the result keeps the current one; the parent then applies the rest of
     * the result.
     */
    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).placeholder?.let {
            placeholderTextML.value = it
        }
        super.onRuleSatisfied(result, ruleEmittingObject)
    }

    override fun checkValidity() {
        // With no validations, or while hidden, the field is always valid.
        if (formComponentData.validations == null || hidden?.value == true) {
            valid.value = true
            return
        }
        if (formComponentData.optional && text.length == 0) {
            valid.value = true
            return
        }
        // Validity starts from non-empty text. For example, empty text with only a RegexType that
        // accepts "" stays invalid, because no branch sets validity to true.
        var validity = text.isNotEmpty()
        // Validations run in list order; the first failure sets its message and stops the loop, so
        // later messages never show.
        for (validation in formComponentData.validations!!) {
            if (TextUtils.isEmpty(text) && validation is EmptyValidation) {
                // Marks the field as edited even when the user never typed, so the empty-field
                // failure counts as an edit.
                isEditedAtLeastOnce = true
                setValidationMsg(validation)
                validity = false
                break
            } else if (validation is LengthType && !validation.isValid(text.length.toLong())) {
                setValidationMsg(validation)
                validity = false
                break

            } else {
                if (validation is RegexType && !validation.isValid(text)) {
                    setValidationMsg(validation)
                    validity = false
                    break
                }
                if (validation is ImeiType && !validation.isValid(text)) {
                    setValidationMsg(validation)
                    validity = false
                    break
                }
            }
        }
        valid.value = validity
    }

    fun onInfoClick() {
        // TOOLTIP publishes the tooltip data and SHADOW_ACTION forwards the action. Any other
        // type, or a null payload, does nothing. The type is compared against the enum name.
        val infoAction = formV2ComponentData.infoAction
        if (infoAction != null) {
            val infoActionType = infoAction.type
            if (infoActionType == InfoActionType.TOOLTIP.name) {
                val tooltipInfoData = infoAction.toolTipInfo
                if (tooltipInfoData != null) {
                    this.tooltipInfoData.value = tooltipInfoData
                }
            } else if (infoActionType == InfoActionType.SHADOW_ACTION.name) {
                val baseSectionAction = infoAction.action
                if (baseSectionAction != null) {
                    handleAction(baseSectionAction)
                }
            }
        }
    }

    private fun handleAction(baseSectionAction: BaseSectionAction) {
        if (formV2ComponentData.actionHandler != null) {
            formV2ComponentData.actionHandler?.handleAction(baseSectionAction)
        }
    }


    fun handleValidateAction() {
        // A null hidden value blocks the call, as it does a back press or unchanged text.
        if (formV2ComponentData.validateAction != null && !formV2ComponentData.isBackPressed
            && hidden.value != null && hidden.value == false
            && formV2ComponentData.previousText != text) {
            // Updated before dispatch, so a second call with the same text is skipped. On error it
            // resets to "", so the same text is sent again next time.
            formV2ComponentData.previousText = text
            formV2ComponentData.actionHandler?.handleAction(formV2ComponentData.validateAction, object : WidgetActionCallback {
                override fun onSuccess() {

                }

                override fun onError(errorResponse: GenericErrorResponse?) {
                    formV2ComponentData.previousText = ("")
                }
            })
        }
    }

    /**
     * Does not call the parent implementation and handles visibility, text, validations, hint and
     * editable itself.
     */
    public override fun updateFieldValue(updateFieldData: UpdateFieldData?) {
        updateFieldData?.visible?.let {
            hidden.value = !it
        }
        updateFieldData?.value?.let {
            // Values that are not Strings are ignored. An empty string clears previousText, so any
            // later non-empty text triggers validation.
            if(it is String) {
                _updateText.value = it
                if (TextUtils.isEmpty(it)) {
                    formV2ComponentData.previousText = ("")
                }
            }
        }
        if (updateFieldData?.validations != null) {
            // Replaces the whole validation list that checkValidity reads.
            formV2ComponentData.validations = (updateFieldData.validations)
        }
        updateFieldData?.hintText?.let {
            helperText.value = it
        }
        updateFieldData?.editable?.let {
            editable.value = it
        }
        // Runs after all updates so that validity reflects the new visibility, text and rules
        // together.
        checkValidity()
    }
}
