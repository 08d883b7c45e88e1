/*
 * Backs a document-number input that validates the typed value and then reuses a cached
 * verification or publishes a post-validation rule result. Input arrives through onValueChange,
 * which stores documentValue and field data. checkValidity then runs each LengthType and RegexType
 * rule, sets valid, updates showErrorBox and calls postValidation. Verification outcomes come back
 * through onDocumentValid, which caches the metadata together with its value, or through
 * onDocumentInValid and onDocumentValidationFailed, which mark the field invalid. Visibility
 * follows the data's visible flag and BaseResult rules, and a hidden field counts as valid.
 */
package obsavex.viewmodel

import android.text.InputType
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.DocumentNumberFieldComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.defaultValue.DocumentVerification
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NCUtils

class DocumentNumberFieldVm(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    private val baseResultML= MutableLiveData<BaseResult>()
    /**
     * Safe cast, so every later use tolerates null, and with null data checkValidity simply
     * reports valid.
     */
    val documentNumberFieldComponentData = sectionComponentData as? DocumentNumberFieldComponentData
    val validationMsg=MutableLiveData<String>()
    fun baseResult(): LiveData<BaseResult> {
        return baseResultML
    }

    override fun init() {

        // A non-blank default becomes field data only when the component already has fieldData.
        if(!documentNumberFieldComponentData?.defaultValue?.fieldValue.isNullOrBlank()){
            if(documentNumberFieldComponentData?.fieldData != null){
                setFieldData(documentNumberFieldComponentData?.defaultValue?.fieldValue.toString())
            }
        }

        // documentValue is seeded separately, so validation sees the default even when no field
        // data was set.
        if (!TextUtils.isEmpty(documentNumberFieldComponentData?.defaultValue?.fieldValue)) {
            documentValue = documentNumberFieldComponentData?.defaultValue?.fieldValue.toString()
        }

        setKeyboardType() // set keyboard type

        super.init()
        // Runs last, so the first pass already sees the seeded documentValue.
        checkValidity()
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        if(documentNumberFieldComponentData!=null)
            hidden.value = !documentNumberFieldComponentData.visible
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as? BaseResult)?.visible?.let {
            hidden.value = !it
        }
        checkValidity()
    }
    override fun populateDefault() {
        documentNumberFieldComponentData?.fieldData?.let { fieldDataMutableLiveData.value = it }
    }

    /**
     * Holds the raw input, and it becomes null when onValueChange receives a non-String, which
     * validation treats like blank.
     */
    var documentValue: String?=""
        private set

    val documentDetailML= MutableLiveData<List<DocumentVerification.MetaValue>>()

    private val showRetry= MutableLiveData<Boolean>()

    val loadingState = MutableLiveData<String>()

    /**
     * Starts false, so no error box shows before the first validation.
     */
    val showErrorBox= MutableLiveData<Boolean>(false)

    fun onValueChange(value: Any?) {
        documentValue = value as? String
        setFieldData(value)
    }

    override fun checkValidity() {
        documentNumberFieldComponentData?.validations?.let {
            // A hidden field passes without rule checks, but postValidation still runs so a cached
            // verification can be shown again.
            if (hidden.value == true) {
                valid.value = true
                checkForErrorCase()
                postValidation(true)
                return
            }
            // An optional field left blank is valid without running any rule.
            if (documentNumberFieldComponentData.optional && documentValue.isNullOrBlank()) {
                valid.value = true
                checkForErrorCase()
                postValidation(true)
                return
            }
            var isValid = true
            // Every rule is checked even after one fails, so validationMsg keeps the message of
            // the last failing rule in list order.
            it.forEach { validation ->
                when (validation) {
                    is LengthType -> {
                        // LengthType receives the length, which is null when documentValue is
                        // null.
                        if (!validation.isValid(documentValue?.length)) {
                            setValidationMsg(validation.message)
                            isValid = false
                        }
                    }
                    is RegexType -> {
                        if (!validation.isValid(documentValue)) {
                            setValidationMsg(validation.message)
                            isValid = false
                        }
                    }
                }
            }
            valid.value = isValid
            checkForErrorCase()
            postValidation(isValid)
            return
        }
        valid.value = true
        checkForErrorCase()
        postValidation(true)
    }

    private fun checkForErrorCase(){
        // The box shows only for non-blank invalid input, so an empty required field shows no
        // error box.
        showErrorBox.value= !documentValue.isNullOrBlank() &&valid.value!=true
    }

    private fun postValidation(valid: Boolean) {
        // A matching cached verification is reused instead of requesting a new one
        if (valid && documentNumberFieldComponentData?.cachedVerificationResult?.fieldValue==documentValue) {
            documentDetailML.value = documentNumberFieldComponentData?.cachedVerificationResult?.metaValue
            loadingState.value = "SUCCESSFUL"
            return
        }
        // A valid, non-blank value with no matching cache publishes the configured result to
        // baseResult observers and stores the value as field data, while invalid or blank values
        // publish nothing.
        if (valid && !documentValue.isNullOrBlank()) {
            baseResultML.value = documentNumberFieldComponentData?.postValidation?.result
            setFieldData(documentValue)
        }
    }

    private fun setValidationMsg(message: String) {
        // Messages are suppressed while the input is empty, so a blank field shows no rule errors.
        if(!TextUtils.isEmpty(documentValue)) {
            this.validationMsg.value = message
        }
    }
    fun onDocumentValid(metaValue: List<DocumentVerification.MetaValue>?) {
        documentDetailML.value = metaValue
        // Pairs the metadata with the current documentValue, so postValidation reuses it only for
        // that same value.
        documentNumberFieldComponentData?.cachedVerificationResult = DocumentNumberFieldComponentData.CachedVerificationResult(metaValue,documentValue)
    }

    fun onDocumentInValid(message: String?) {
        // A null message becomes empty, and setValidationMsg then posts nothing only if
        // documentValue is also empty.
        setValidationMsg(message?:"")
        valid.value = false
        checkForErrorCase()
    }
    fun onDocumentValidationFailed() {
        // Unlike onDocumentInValid, this leaves showErrorBox and validationMsg unchanged.
        valid.value=false
    }

    fun resetDocumentMetaData(){
        documentDetailML.value= listOf()
    }

    /**
     * Stays as capital characters unless setKeyboardType maps a configured inputType.
     */
    var keyboardType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        private set

    private fun setKeyboardType() = documentNumberFieldComponentData?.inputType?.let {
        keyboardType = NCUtils.getKeyboardTypeFromEnum(it)
    }
}
