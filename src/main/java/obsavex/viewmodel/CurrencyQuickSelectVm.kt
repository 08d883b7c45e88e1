/*
 * Backs a currency amount field with quick-select values, keeping the typed amount, its validity,
 * error display, description, visibility and an amount-in-words text in LiveData for the view.
 * Typed input goes through onValueChange, which stores it, revalidates it and emits it to the rule
 * engine. Rule results return through onRuleSatisfied and change visibility and description, and
 * resortToDefaultValues undoes them. Stored amounts are converted for display through
 * getAmountBasedOnCurrency, and typed amounts are converted back with extractAmountFromUserInput.
 * The view calls checkForErrorCase to turn the stored validity and message into an error box.
 */
package obsavex.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.valdano.base.section.model.CurrencyQuickSelectComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.Value
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.AmountToWords
import obsavex.util.Util

class CurrencyQuickSelectVm (
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) :
    BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val currencyQuickSelectComponentData: CurrencyQuickSelectComponentData

    /**
     * This block must stay above the valueData initializer, because Kotlin runs initializers and
     * init blocks in declaration order and valueData reads this property.
     */
    init {
        currencyQuickSelectComponentData =
            sectionComponentData as CurrencyQuickSelectComponentData
    }

    val validationMsg = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val amountInWords = MutableLiveData<String?>()
    /**
     * In updateAmountInWords this limit is compared with the entered value divided by 100, and
     * anything above it clears the words text.
     */
    private val MAX_VALUE: Long = 999999999
    val showErrorBox = MutableLiveData<Boolean>(false)
    /**
     * Set to true only when checkValidity finds a mandatory field empty, and reset by init().
     */
    var isEditedAtLeastOnce = false
    var isHasFocus = false

    val valueData: List<Value>? = currencyQuickSelectComponentData.values
    val defaultValue = MutableLiveData<String>()
    private val enteredAmount = MutableLiveData<String>()
    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>?>()
    private val decisionObserver = Observer<RuleEmittingObject<*>?> {
        onChangeInEmitterValue(it)
    }

    private var validationMessage = ""
    private val EMPTY_ERROR_MESSAGE = "This field is mandatory"

    override fun init() {
        isEditedAtLeastOnce = false
        isHasFocus = false
        super.init()
    }

    /**
     * Saved field data takes priority over the configured default value. The local defaultValue
     * shadows the LiveData property, so the property must be reached through this.
     */
    init {
        // set default value
        var selectedValueInPaise: String? = null
        val fieldData = currencyQuickSelectComponentData.fieldData
        val defaultValue = currencyQuickSelectComponentData.value
        if (fieldData != null) {
            selectedValueInPaise = (fieldData as StringFieldData).value
        } else if (defaultValue != null) {
            selectedValueInPaise = defaultValue.code
        }
        selectedValueInPaise?.let {
            // For an INR field a stored code is passed through Util.paiseToRupee before it is
            // shown.
            val amount = getAmountBasedOnCurrency(it)
            this.defaultValue.postValue(amount!!)
        }
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>?> {
        return ruleEmittingLiveData
    }

    override fun onRuleSatisfied(
        result: Result?,
        ruleEmittingObject: RuleEmittingObject<*>?
    ) {
        // A null visible or description in the result leaves the current state alone, so earlier
        // rule effects stay in place.
        val visible = (result as BaseResult).visible
        if (visible != null) {
            hidden.value = !visible
        }
        result.description?.let {
            description.value = it
        }
        // Visibility feeds into checkValidity, so validity is recomputed after every rule result.
        checkValidity()
    }

    override fun getEmittedValueObserver(): Observer<*> {
        return decisionObserver
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // Puts back the configured visibility and description, and revalidates because a field
        // that becomes shown again can turn invalid.
        hidden.value = !currencyQuickSelectComponentData.visible
        description.value = currencyQuickSelectComponentData.description
        checkValidity()
    }

    override fun populateDefault() {
        if (currencyQuickSelectComponentData.description != null) {
            description.value = currencyQuickSelectComponentData.description
        }
    }

    /**
     * Wraps the amount with this field's type and id so that rules keyed to this field can react
     * to it.
     */
    private fun invokeRuleEmittingObject(enteredAmount: String) {
        val ruleEmittingObject = RuleEmittingObject<String?>(
            currencyQuickSelectComponentData.fieldDataType,
            currencyQuickSelectComponentData.type,
            currencyQuickSelectComponentData.id
        )
        ruleEmittingObject.emittedValue = enteredAmount
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    override fun checkValidity() {
        // check for hidden fields
        if ((hidden.value != null && hidden.value!!) || currencyQuickSelectComponentData.optional == true) {
            valid.value = true
            return
        }
        if (TextUtils.isEmpty(enteredAmount.value)) {
            valid.value = false
            isEditedAtLeastOnce = true
            validationMessage = EMPTY_ERROR_MESSAGE
            return
        }

        if (!TextUtils.isEmpty(enteredAmount.value)) {
            var validationFail = false
            // Validations run in list order, and the first one that fails supplies
            // validationMessage and ends the loop.
            for (validation in sectionComponentData.validations) {
                if (validation != null && !validation.isValid(
                        enteredAmount.value!!.toLong()
                    )
                ) {
                    validationMessage = validation.message
                    validationFail = true
                    break
                }
            }
            valid.value = !validationFail
        } else {
            valid.value = false
        }
    }

    fun onValueChange(value: Any) {
        // The amount is stored and saved before the rule emission, so any rule result that arrives
        // through onRuleSatisfied revalidates against the new amount.
        enteredAmount.value = value.toString()
        setFieldData(enteredAmount.value!!)
        checkValidity()
        invokeRuleEmittingObject(value.toString())
    }

    /**
     * An empty optional field shows no error. An empty mandatory field shows whatever message
     * checkValidity stored last. A filled invalid field also clears the amount in words.
     */
    fun checkForErrorCase() {
        if (TextUtils.isEmpty(enteredAmount.value)) {
            if (currencyQuickSelectComponentData.optional) {
                validationMsg.value = ""
                showErrorBox.value = false
            } else {
                showErrorBox.value = true
                validationMsg.value = validationMessage

            }
        } else if (valid != null && java.lang.Boolean.TRUE == valid.value){
            showErrorBox.value = false
            validationMsg.value = ""
        } else {
            showErrorBox.value = true
            amountInWords.value = ""
            validationMsg.value = validationMessage

        }
    }

    fun removeErrorMessage() {
        showErrorBox.value = false
        validationMsg.value = ""
    }

    /**
     * A Value's displayCodeName wins over the formatted amount, for example a label shown on a
     * quick-select chip.
     */
    fun getDisplayingAmountInRupee(value: Value): String {
        val headerValue = getAmountBasedOnCurrency(value.code) ?: ""
        return value.displayCodeName ?: Util.getAmountWithCurrencySymbol(headerValue, getCurrencyType())
    }

    fun getAmountInRupee(value: Value): String {
        val headerValue = getAmountBasedOnCurrency(value.code) ?: ""
        return Util.getAmountWithCurrencySymbol(headerValue, getCurrencyType())
    }

    private fun getCurrencyType(): String {
        val currencyType = currencyQuickSelectComponentData.currencyType
        return currencyType ?: "INR"
    }

    /**
     * A null code yields null. For INR the code goes through Util.paiseToRupee, and any other
     * currency type returns it unchanged.
     */
    private fun getAmountBasedOnCurrency(code: String?): String? {
        code ?: let {
            return null
        }
        val currencyType = getCurrencyType()
        return when (currencyType) {
            "INR" -> Util.paiseToRupee(code)
            else -> {
                code
            }
        }
    }

    /**
     * This is the reverse of getAmountBasedOnCurrency. INR, including a null currency type, is
     * converted from rupees to paise; every other currency passes through.
     */
    fun extractAmountFromUserInput(amount: String): String {
        return when (getCurrencyType()) {
            "INR" -> Util.rupeesToPaise(amount)
            "USD" -> amount
            else -> amount
        }
    }

    fun getEffects(): List<String>? {
        return currencyQuickSelectComponentData.effects
    }

    /**
     * The entered value is divided by 100 using integer division, so 150075 becomes 1500 and is
     * rendered as the configured prefixText, a space, and the words. A missing config, an empty
     * amount or an over-limit amount clears the text, and any exception leaves the previous text
     * in place.
     */
    fun updateAmountInWords(context: Context) {
        try {
            if (currencyQuickSelectComponentData.amountInWords != null) {
                val enteredAmtVal = enteredAmount.value
                if (!enteredAmtVal.isNullOrEmpty()) {
                    if (enteredAmtVal.toLong() / 100 <= MAX_VALUE) {
                        val amountInWordsData = currencyQuickSelectComponentData.amountInWords
                        amountInWords.value = "${amountInWordsData?.prefixText} ${AmountToWords.convertAmountToWords(
                            enteredAmtVal.toLong() / 100, context
                        )}"
                        return
                    }
                }
            }
            amountInWords.value = ""
        } catch (e: Exception) {
            //Exception occurred while converting amount to words
        }
    }
}
