/*
 * Holds the state of a document text field and checks its input. It publishes title, editable and
 * hint LiveData, and reports validity through valid. init seeds the value from the preset text,
 * publishes these values and validates. onValueChange then stores each edit, updates the field
 * data, revalidates and emits a rule object. Rule results from onRuleSatisfied can override
 * visibility, whether the field is optional, title, editable state, validations and hint, and then
 * revalidate. checkForErrorCase turns the shared valid flag and the stored message into the error
 * box and message text, so it should run after checkValidity.
 */
package com.valdano.pv.core.widget.documentFormV2

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

class DocumentFormV2VM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * The cast throws if the component data is not the V2 type.
     */
    val documentFormComponentData: DocumentFormComponentDataV2 =
        sectionComponentData as DocumentFormComponentDataV2

    /**
     * Message of the last failing validation; it reaches the UI only through checkForErrorCase.
     */
    private var validationMessage = ""
    /**
     * Current input. It starts as an empty string, so an optional field with no preset text counts
     * as valid.
     */
    private var formattedDocumentValue: String? = ""
    val validationMsg: MutableLiveData<String> = MutableLiveData<String>()
    val showErrorBox: MutableLiveData<Boolean> = MutableLiveData(false)
    val title: MutableLiveData<String> = MutableLiveData()
    val hintMessage: MutableLiveData<String> = MutableLiveData()

    private val ruleEmittingLiveData: MutableLiveData<RuleEmittingObject<*>?> = MutableLiveData()

    override fun init() {
        super.init()
        // Field data is built from the preset text only when none exists yet, so existing field
        // data is kept.
        if (!TextUtils.isEmpty(documentFormComponentData.text) && documentFormComponentData.fieldData == null) {
            setFieldData(documentFormComponentData.text!!)
        }
        if (!TextUtils.isEmpty(documentFormComponentData.text)) {
            formattedDocumentValue = documentFormComponentData.text!!
        }
        title.value = documentFormComponentData.title
        editable.value = documentFormComponentData.editable
        hintMessage.value = documentFormComponentData.hintText
        // Runs after the values are published; a hidden value that is still null is not treated as
        // hidden.
        checkValidity()
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>?> {
        return ruleEmittingLiveData
    }

    fun onValueChange(value: Any?) {
        showErrorBox.value = false
        validationMsg.value = ""
        // A null or non-String value throws here.
        formattedDocumentValue = value as String
        // Field data is updated before validation, and the rule object is emitted last, with the
        // validity already set.
        setFieldData(formattedDocumentValue!!)
        checkValidity()
        invokeRuleEmittingObject(formattedDocumentValue!!)
    }

    private fun invokeRuleEmittingObject(value: String) {
        // Each call builds a new object from the field's data type, type and id, so observers are
        // notified even when the text repeats.
        val ruleEmittingObject: RuleEmittingObject<String> =
            RuleEmittingObject(
                documentFormComponentData.fieldDataType,
                documentFormComponentData.type,
                documentFormComponentData.id
            )
        ruleEmittingObject.emittedValue = value
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    override fun populateDefault() {
        val fieldData: FieldData? = documentFormComponentData.fieldData
        if (fieldData != null) {
            fieldDataMutableLiveData.value = fieldData
        }
    }

    /**
     * Restores the component defaults, but leaves optional and validations as earlier rule results
     * wrote them into the component data.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !documentFormComponentData.visible
        editable.value = documentFormComponentData.editable
        title.value = documentFormComponentData.title
        hintMessage.value = documentFormComponentData.hintText
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Results that are not a BaseResult are treated as null. Hidden, title and hint then fall
        // back to the component defaults, and editable is left unchanged.
        var baseResult: BaseResult? = null
        if (result is BaseResult) {
            baseResult = result
        }

        // When a rule makes the field mandatory and both the typed value and the preset text are
        // empty, the field is marked invalid here. The invalid flag is applied again after the
        // checkValidity call at the end, unless the field is hidden.
        var mandatoryEmpty = false
        // Example: optional=false, no typed text and no preset text give valid=false. This is
        // applied again after checkValidity below, unless the field is hidden.
        if (baseResult?.optional != null) {
            if (!baseResult.optional!! && TextUtils.isEmpty(formattedDocumentValue) && TextUtils.isEmpty(
                    documentFormComponentData.text
                )
            ) {
                valid.value = false
                mandatoryEmpty = true
            }
        }
        if (baseResult?.visible != null) {
            hidden.value = !baseResult.visible!!
        } else {
            hidden.value = !documentFormComponentData.visible
        }
        if (baseResult?.optional != null) {
            // Written into the shared component data, so it persists after this rule and after a
            // reset.
            documentFormComponentData.optional = baseResult.optional
        }

        if (baseResult?.title != null) {
            title.value = baseResult.title
        } else {
            title.value = documentFormComponentData.title
        }

        if (baseResult?.editable != null) {
            editable.value = baseResult.editable
        }

        // An empty validation list from a rule is ignored, and the existing validations are kept.
        if (baseResult?.validations != null && !baseResult.validations!!.isEmpty()) {
            documentFormComponentData.validations = baseResult.validations
        }
        // Elvis binds tighter than !=, so this only tests hintText != null.
        if (baseResult?.hintText ?: null != null) {
            hintMessage.value = baseResult?.hintText
        } else {
            hintMessage.value = documentFormComponentData.hintText
        }
        checkValidity()
        if (mandatoryEmpty && hidden.value != true) {
            valid.value = false
        }
    }

    fun checkForErrorCase() {
        // The box shows only for non-blank input that is not known to be valid. Blank input never
        // shows the box.
        showErrorBox.value =
            !formattedDocumentValue.isNullOrBlank() && valid?.value != true
        if (TextUtils.isEmpty(formattedDocumentValue)) {
            // For empty input, the stored message is shown only when NCUtils reports an
            // empty-value validation among the validations.
            if (!NCUtils.isEmptyValidationPresent(documentFormComponentData.validations)){
                validationMsg.value = ""
            }else{
                validationMsg.value = validationMessage
            }
        } else {
            if (valid.value != null && valid.value!!) {
                validationMsg.value = ""
            } else {
                validationMsg.value = validationMessage
            }
        }
    }

    /**
     * Three early exits mark the field valid: no validations, hidden, or optional and blank.
     * Otherwise the first failing validation decides the result.
     */
    override fun checkValidity() {
        if (documentFormComponentData.validations == null) {
            valid.value = true
            return
        }
        if (hidden.value != null && hidden.value!!) {
            valid.value = true
            return
        }

        if (documentFormComponentData.optional && formattedDocumentValue.isNullOrBlank()) {
            valid.value = true
            return
        }

        var isValid = true
        for (baseValidation: BaseValidation in documentFormComponentData.validations!!) {
            var _isValid = true
            if (baseValidation is LengthType) {
                // Example: "AB12" is checked as length 4. A null value passes a null length.
                _isValid = baseValidation.isValid(formattedDocumentValue?.length?.toLong())
            }

            // The loop stops at the first failure, so only that validation's message is kept.
            if (!_isValid || (baseValidation is RegexType && !baseValidation.isValid(
                    formattedDocumentValue
                ))) {
                isValid = false
                setValidationMsg(baseValidation.message)
                break
            }
        }
        valid.value = isValid

        if (isValid) {
            setValidationMsg("")
        }
    }

    private fun setValidationMsg(message: String) {
        // The message is blanked whenever the input is empty, so an empty field never keeps a
        // validation text from this path.
        validationMessage = if (TextUtils.isEmpty(formattedDocumentValue)) {
            ""
        }else{
            message
        }
    }
}
