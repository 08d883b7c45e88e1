/*
 * Backs one text-input widget that checks the entered document string against local rules and
 * then, if a verification URL is configured, against a remote service. Each onValueChange stores
 * the text, runs checkValidity and publishes the value to the rule engine. Rule callbacks and
 * resortToDefaultValues update hidden and optional state and then revalidate. Verification raises
 * isLoading and tags the request with an incrementing id and the text it was sent for. A response
 * whose id or text no longer matches is dropped, so only the newest request for the current text
 * sets reviewInfo, retryAllowed and valid.
 */
package com.valdano.pv.core.widget.docVerifyWidget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType
import com.valdano.pv.core.model.request.DocVerifyWidgetApiMetaData
import com.valdano.pv.core.model.response.DocVerifyResponse
import obsavex.BaseFieldDataFactory
import com.valdano.kotlin.extension.ui.SingleLiveEvent
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

class DocVerifyWidgetVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val componentData: DocVerifyWidgetComponentData = sectionComponentData as DocVerifyWidgetComponentData
    val keyboardAllCaps: Boolean = NCUtils.isKeyboardAllCaps(componentData.fieldDataType, componentData.inputType)
    val keyboardType: Int = NCUtils.getKeyboardType(componentData.inputType, componentData.fieldDataType)

    private val ruleEmittingLiveData: MutableLiveData<RuleEmittingObject<*>> = MutableLiveData<RuleEmittingObject<*>>()
    /**
     * Latest string from onValueChange; checkValidity validates it, and isStale compares responses
     * against it.
     */
    private var text = ""
    /**
     * Incremented by every verify call; only a response carrying the current value is applied.
     */
    private var verifyRequestId = 0

    val isLoading = MutableLiveData(false)
    val isError = MutableLiveData(false)
    val validationMsg: MutableLiveData<String> = MutableLiveData()
    val retryAllowed = MutableLiveData(true)
    val reviewInfo: MutableLiveData<DocVerifyResponse> = MutableLiveData()
    val showReviewSection = MutableLiveData(false)
    val showNote = MutableLiveData(false)
    val textEvent = SingleLiveEvent<String>()
    val hideKeyboard = SingleLiveEvent<Unit>()

    init {
        // Seeds optional from config so the first checkValidity can skip checks for optional
        // fields.
        optional.value = componentData.optional
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun populateDefault() {
        // Stored field data wins over the configured default; the text only goes out to the view
        // through textEvent, and the stored text changes only when onValueChange is called.
        if (componentData.fieldData is StringFieldData) {
            textEvent.value = (componentData.fieldData as StringFieldData).value
        } else if (componentData.defaultValue != null) {
            textEvent.value = componentData.defaultValue
        }
    }

    /**
     * Restores visibility and optionality from config, keeping current values where config has
     * null, then revalidates because either can turn validation off.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden?.value = !it
        }
        componentData.optional?.let {
            optional.value = it
        }
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Only a BaseResult carries visible and optional; other results are ignored and cause no
        // revalidation.
        if (result is BaseResult) {
            result.visible?.let {
                hidden?.value = !it
            }
            result.optional?.let {
                optional?.value = it
            }
            checkValidity()
        }
    }

    fun onValueChange(value: Any?) {
        if (value is String) {
            text = value
            // An earlier error or review result belonged to the old text, so both are cleared
            // before the new value is validated and possibly sent for verification.
            isError.value = false
            reviewInfo.value = null
            setFieldData(text)
            checkValidity()
            emitValue(text)
        }
    }

    override fun checkValidity() {
        // Hidden fields, optional fields and fields without validations count as valid with no
        // check and no remote call.
        if (componentData.validations == null || componentData.validations.isEmpty() || (hidden?.value != null && hidden?.value == true) || (optional?.value != null && optional?.value == true)) {
            valid.value = true
        } else {
            for (validation in componentData.validations) {
                // The first failing length or regex rule stops the loop, and other validation
                // types pass here; for example, a LengthType failing on a length of 3 sets its
                // message and marks the field invalid, and no request is sent.
                if ((validation is LengthType && !validation.isValid(text.length.toLong())) || ((validation is RegexType) && !validation.isValid(text))) {
                    setValidationMsg(validation)
                    valid.value = false
                    return
                }
            }
            // With the local rules passed and no URL, the field is valid at once; otherwise valid
            // keeps its old value until the verification callback sets it.
            if (componentData.verificationUrl.isNullOrEmpty()) {
                valid.value = true
            } else {
                componentData.verificationUrl?.let {
                    verify(it)
                }
            }
        }
    }

    private fun verify(verificationUrl: String) {
        isLoading.value = true
        // The id and text are captured so the callbacks can tell whether a newer request or an
        // edit has superseded this one.
        val requestId = ++verifyRequestId
        val requestText = text
        hideKeyboard.call()
        componentData.actionHandler.getWidgetResponse(DocVerifyWidgetApiMetaData(componentData.type, verificationUrl, text), object : ShadowResponseCallback<DocVerifyResponse, GenericErrorResponse> {
            override fun onSuccess(successResponse: DocVerifyResponse?) {
                if (isStale(requestId, requestText)) return
                // A null body is treated as a failure and goes through onError.
                if (successResponse == null) {
                    onError(null)
                    return
                }
                isLoading.value = false
                reviewInfo.value = successResponse
                retryAllowed.value = successResponse.retryAllowed
                valid.value = true
            }

            override fun onError(errorResponse: GenericErrorResponse?) {
                if (isStale(requestId, requestText)) return
                isLoading.value = false
                isError.value = true
                valid.value = false
            }
        })
        logDocVerifyingEvent()
    }

    /**
     * Clears error and review, then verifies the current text directly, without rerunning the
     * length or regex checks.
     */
    fun retry() {
        isError.value = false
        reviewInfo.value = null
        componentData.verificationUrl?.let {
            verify(it)
        }
    }

    private fun setValidationMsg(validation: BaseValidation) {
        // For empty text the message is left as it was, though valid still becomes false.
        if (text.isNotEmpty()) validationMsg.value = validation.message
    }

    private fun isStale(requestId: Int, requestText: String): Boolean {
        // Example: request 2 is sent for "AB12", then an edit to "AB1" fails a length rule, so no
        // new request starts; response 2 matches the id but not the text, so loading stops and the
        // response is dropped. If request 3 had started, response 2 is dropped and loading stays
        // with request 3.
        if (requestId == verifyRequestId && requestText == text) return false
        if (requestId == verifyRequestId) isLoading.value = false
        return true
    }

    private fun emitValue(value: String) {
        // The field data type, type and id travel with the value so rule listeners can tell which
        // field emitted it.
        val emittingObject = RuleEmittingObject<String>(componentData.fieldDataType, componentData.type, componentData.id)
        emittingObject.emittedValue = value
        ruleEmittingLiveData?.value = emittingObject
    }

    private fun logDocVerifyingEvent() {
        // Sent after each verification request is dispatched, retries included.
        val hashMap = HashMap<String, Any>()
        hashMap["FIELD_ID"] = componentData.id
        hashMap["FIELD_DATA_TYPE"] = componentData.fieldDataType
        componentData.actionHandler.sendAnalyticsEvent("DOC_VERIFICATION_STARTED", hashMap)
    }
}
