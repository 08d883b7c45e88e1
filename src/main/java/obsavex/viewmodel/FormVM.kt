/*
 * Backs one text-entry form field. It keeps the typed text, checks it against the field's
 * validations and publishes the results through LiveData for the view. Each edit goes through
 * onValueChange, which stores the text, updates the field data, revalidates and emits a
 * RuleEmittingObject that rules elsewhere can react to. Rule outcomes come back through
 * onRuleSatisfied or resortToDefaultValues, which change visibility, title, editability,
 * optionality or validations and then revalidate. checkValidity only sets valid and stores a
 * message; checkForErrorCases must be called to publish that message to validationMsg. Pincode
 * hints come from a cached reverse-geocode call made through the action handler.
 */
package obsavex.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.valdano.base.section.model.FormComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UpdateFieldData
import com.valdano.base.section.model.UserLocationData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.model.validation.EmptyValidation
import com.valdano.base.section.model.validation.ImeiType
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType
import com.valdano.base.section.model.widgetApiResponse.AtlasPinCodeResponse
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetmetadata.LocationApiMetaData
import kotlinx.coroutines.launch
import obsavex.BaseFieldDataFactory
import obsavex.R
import obsavex.actionHandler.widgetActionHandlers.FormActionHandler
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NCUtils

open class FormVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val formComponentData: FormComponentData = sectionComponentData as FormComponentData
    var text: String = ""
    private var keyboardType: Int = 0
    var isEditedAtLeastOnce: Boolean = false
    var isHasFocus: Boolean = false

    val validationMsg: MutableLiveData<String> = MutableLiveData()
    private val ruleEmittingLiveData: MutableLiveData<RuleEmittingObject<*>> = MutableLiveData()
    private val decisionObserver: Observer<RuleEmittingObject<*>> = Observer { onChangeInEmitterValue(it) }
    val title: MutableLiveData<String> = MutableLiveData()
    private var actionHandler: FormActionHandler = sectionComponentData.actionHandler as FormActionHandler
    internal val pincodeHint: MutableLiveData<String> = MutableLiveData()
    internal val pincodeMap: HashMap<String, String> = HashMap()
    val _updateText: MutableLiveData<String> = MutableLiveData()
    val updateText: LiveData<String> = _updateText
    private var validationMessage: String = ""
    val locationFetchFailed: MutableLiveData<Boolean> = MutableLiveData()
    var validationId: String = ""

    init {
        setKeyboardType()
    }

    override fun init() {
        // Blank hints are stored as null, so a whitespace-only hint counts the same as having no
        // hint.
        if (formComponentData.hintText.isNullOrBlank()) {
            formComponentData.hintText = null
        }
        isEditedAtLeastOnce = false
        isHasFocus = false

        // Seeds the field data from the default text only when no field data exists yet, so
        // existing field data is never overwritten.
        if (!TextUtils.isEmpty(formComponentData.text) && formComponentData.fieldData == null) {
            setFieldData(formComponentData.text)
        }
        if (!TextUtils.isEmpty(formComponentData.text)) {
            text = formComponentData.text
        }
        // text is set before super.init() and checkValidity, so both see the default text.
        super.init()
        title.value = formComponentData.title
        editable.value = formComponentData.editable
        checkValidity()
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun getEmittedValueObserver(): Observer<*> {
        return decisionObserver
    }

    override fun populateDefault() {
        // Anything that is not a StringFieldData, including null, leaves the LiveData unchanged.
        val data = formComponentData.fieldData as? StringFieldData
        if (data != null) {
            (fieldDataMutableLiveData as MutableLiveData<StringFieldData>).value = data
        }
    }

    fun onValueChange(value: Any) {
        // Throws ClassCastException for a non-String value. text must be updated before
        // checkValidity, because validation reads it.
        text = value as String
        setFieldData(value)
        checkValidity()
        invokeRuleEmittingObject()
        // Reset the default text for form component
        formComponentData.text = ""
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // Restores the component's own visibility, title and editability, then revalidates against
        // them.
        hidden.value = !formComponentData.visible
        title.value = formComponentData.title
        editable.value = formComponentData.editable
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        val baseResult: BaseResult = result as BaseResult
        // Marks the field invalid only when the rule makes it required and both the typed text and
        // the default text are empty.
        if (baseResult.optional != null && !baseResult.optional && TextUtils.isEmpty(text) && TextUtils.isEmpty(formComponentData.text))
            valid.value = false
        // A null result value falls back to the component default for visibility and title, while
        // editable keeps its current value.
        if (baseResult.visible != null)
            hidden.value = !baseResult.visible
        else
            hidden.value = !formComponentData.visible

        // Writes into formComponentData, so the changed optional flag still applies in later
        // checkValidity calls.
        if (baseResult.optional != null)
            formComponentData.optional = baseResult.optional

        if (baseResult.title != null)
            title.value = baseResult.title
        else
            title.value = formComponentData.title

        if (baseResult.editable != null)
            editable.value = baseResult.editable

        // An empty validation list from a rule never replaces the current validations.
        if (baseResult.validations != null && baseResult.validations.isNotEmpty()) {
            formComponentData.validations = baseResult.validations
        }
        // Runs last so that validation sees the new visibility, optionality and validations.
        checkValidity()

    }

    /**
     * Hidden fields, fields with null validations, and empty optional fields are valid. Otherwise
     * an empty field is invalid, every validation runs, and each failure overwrites the message. If
     * both a length and a regex check fail, the later one in the list supplies the message and id.
     */
    override fun checkValidity() {
        // Because && binds tighter than ||, this reads: no validations, or hidden is known to be
        // true.
        if (formComponentData.validations == null || hidden.value != null && hidden.value!!) {
            valid.value = true
            return
        }
        if (formComponentData.optional && text.isEmpty()) {
            valid.value = true
            return
        }

        var validity = text.isNotEmpty()
        for (baseValidation in formComponentData.validations) {
            if (TextUtils.isEmpty(text) && baseValidation is EmptyValidation) {
                // Matching an empty-field validation also counts as an edit.
                isEditedAtLeastOnce = true
                validity = false
                setValidationMsg(baseValidation)
                continue
            }
            // Fails only for a LengthType whose isValid rejects the length; every other validation
            // type passes this step. Because of continue, a validation that fails one check skips
            // the later ones.
            if (!(baseValidation !is LengthType || baseValidation.isValid(text.length.toLong()))) {
                validity = false
                setValidationMsg(baseValidation)
                continue
            }
            if (!(baseValidation !is RegexType || baseValidation.isValid(text))) {
                validity = false
                setValidationMsg(baseValidation)
                continue
            }
            if (!(baseValidation !is ImeiType || baseValidation.isValid(text))) {
                validity = false
                setValidationMsg(baseValidation)
                continue
            }

        }
        // validity is never set back to true inside the loop, so one failure keeps the field
        // invalid.
        valid.value = validity

    }

    /**
     * Only stores the id and message; nothing reaches the view until checkForErrorCases posts
     * validationMessage.
     */
    fun setValidationMsg(validation: BaseValidation) {
        // A null id keeps the id from an earlier failure, while the message is always replaced.
        if (validation.validationId != null) {
            validationId = validation.validationId
        }
        validationMessage = validation.message
    }

    private fun invokeRuleEmittingObject() {
        // Tagged with the field's data type, component type and id, and carries the current text
        // as its emitted value.
        val ruleEmittingObject: RuleEmittingObject<Any> = RuleEmittingObject<Any>(formComponentData.fieldDataType,
                formComponentData.type, formComponentData.id)
        ruleEmittingObject.emittedValue = text
        // A new object is sent on every edit, so observers of this LiveData see each change.
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    fun isKeyBoardAllCaps(): Boolean {
        return NCUtils.isKeyboardAllCaps(formComponentData.fieldDataType, formComponentData.inputType)
    }

    fun getKeyboardType(): Int {
        return keyboardType
    }

    private fun setKeyboardType() {
        keyboardType = NCUtils.getKeyboardType(formComponentData.inputType, formComponentData.fieldDataType)
    }

    fun sendAutoPopulatedEvent(autoPopulate: Boolean) {
        val fieldDataType: String = formComponentData.fieldDataType
        actionHandler.onWidgetAutoPopulate(fieldDataType, autoPopulate)
    }

    fun pincodeHint(): MutableLiveData<String> {
        return pincodeHint
    }

    fun performReverseGeocode(pincode: String, context: Context) {
        // Cache hit: the stored hint is published without a network call.
        if (pincodeMap.containsKey(pincode)) {
            pincodeHint.value = pincodeMap.get(pincode)
            return
        }
        val locationApiMetaData = LocationApiMetaData()
        locationApiMetaData.type = formComponentData.type
        locationApiMetaData.pincode = pincode
        // Runs in viewModelScope, so the request is tied to this view model's lifetime.
        viewModelScope.launch {
            actionHandler.getWidgetResponse(locationApiMetaData, object : ShadowResponseCallback<AtlasPinCodeResponse?, GenericErrorResponse?> {
                override fun onSuccess(successResponse: AtlasPinCodeResponse?) {
                    // City and state must both be non-null and non-empty; for city "A" and state
                    // "B" the hint becomes "A, B".
                    if (successResponse?.data?.city != null && successResponse?.data?.city!!.isNotEmpty() && successResponse?.data?.state != null && successResponse?.data?.state!!.isNotEmpty()) {
                        val pinCodeHint = successResponse?.data?.city + ", " + successResponse?.data?.state
                        // Only successful lookups are cached, so a failed pincode is requested
                        // again next time.
                        pincodeMap.put(pincode, pinCodeHint)
                        pincodeHint.value = pinCodeHint

                        valid.postValue(true)
                        // success response ok make valid as true
                    } else {
                        valid.postValue(false)
                        validationMsg.value = context.getString(R.string.insurance_wrong_pincode)
                    }
                }

                override fun onError(errorResponse: GenericErrorResponse?) {
                    valid.postValue(false)
                    validationMsg.value = context.getString(R.string.insurance_wrong_pincode)
                }
            })
        }
    }

    fun getPinCodeFromUserLocation(): String? {
        val userLocationData: UserLocationData? = actionHandler.getUserLocationData()
        // A missing location or an empty pincode sets locationFetchFailed and returns an empty
        // string, not null.
        if (userLocationData == null || TextUtils.isEmpty(userLocationData.pincode)) {
            locationFetchFailed.value = true
            return ""
        }
        return userLocationData.pincode
    }

    fun isKeyBordTypeLocation(): Boolean {
        return NCUtils.isKeyBordTypeLocation(formComponentData.inputType)
    }

    fun checkForErrorCases() {
        // For empty text, the stored message is shown only when an empty-field validation is
        // configured; otherwise the message is cleared.
        if (TextUtils.isEmpty(text)) {
            if (!isEmptyValidationPresent()) {
                validationMsg.value = ""
            } else {
                validationMsg.value = validationMessage
            }
        } else if (valid.value != null && valid.value!!) {
            validationMsg.value = ""
        } else {
            validationMsg.value = validationMessage
        }
    }

    private fun isEmptyValidationPresent(): Boolean {
        return NCUtils.isEmptyValidationPresent(formComponentData.validations)

    }

    override fun updateFieldValue(updateFieldData: UpdateFieldData?) {
        // The base update runs first; visibility and text are then applied on top of it.
        super.updateFieldValue(updateFieldData)
        if (updateFieldData?.visible != null) {
            hidden.value = !updateFieldData.visible
        }

        if (updateFieldData?.value != null) {
            val value = updateFieldData.value as? String
            if (value != null) {
                // A String value is published to the view through _updateText and is not copied
                // into text here, so the checkValidity call below still checks the previous text.
                _updateText.value = value
            }
        }
        checkValidity()
    }

}
