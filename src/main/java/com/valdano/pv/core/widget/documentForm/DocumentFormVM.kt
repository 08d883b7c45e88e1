/*
 * Drives a document-number form field by copying title, hint, editability, keyboard type and
 * starting text from DocumentFormComponentData into LiveData the view observes. Each edit re-runs
 * validation and emits a RuleEmittingObject. Rule results, resets and external updates rewrite
 * visibility, title, hint, the optional flag and validations, then validate again. checkValidity
 * only records the first failing message in a private field, and checkForErrorCase later decides
 * whether the view shows it. formattedDocumentValue holds the current text that validation and
 * error display both read.
 */
package com.valdano.pv.core.widget.documentForm

import android.text.InputType
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UpdateFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType
import com.valdano.pv.core.util.widget.DocumentFieldFormatType
import com.valdano.pv.core.util.widget.DocumentFormSeparator
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NCUtils
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM

class DocumentFormVM(
  sectionComponentData: SectionComponentData,
  fieldDataFactory: BaseFieldDataFactory,
  val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

  /**
   * A ClassCastException is thrown if any other component data type is passed in.
   */
  val documentFormComponentData: DocumentFormComponentData = sectionComponentData as DocumentFormComponentData
  val validationMsg = MutableLiveData<String>()
  /**
   * Holds the text exactly as entered, since onValueChange stores it without formatting.
   */
  var formattedDocumentValue: String? = ""
    private set
  val showErrorBox = MutableLiveData(false)
  val title = MutableLiveData<String>()
  val hintMessage = MutableLiveData<String>()
  /**
   * Stays in effect when the component data has no inputType.
   */
  var keyboardType: Int = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
    private set


  /**
   * Holds the message of the last failing validation, or empty when the value is valid or blank;
   * only checkForErrorCase publishes it.
   */
  private var validationMessage = ""
  private val ruleEmittingMutableLiveData = MutableLiveData<RuleEmittingObject<*>>()
  override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> =
    ruleEmittingMutableLiveData

  override fun init() {
    super.init()

    // Configured text seeds field data only when none exists yet, so an existing value is not
    // overwritten.
    if (!TextUtils.isEmpty(documentFormComponentData.text) && documentFormComponentData.fieldData == null) {
      setFieldData(documentFormComponentData.text)
      if (documentFormComponentData.eventConfig?.defaultValuePresent == true &&
        Util.isDefaultValuePrefilled(documentFormComponentData.text)
      ) {
        val prop = hashMapOf<String, Any>("FIELD_ID" to documentFormComponentData.id)
        prop.let {
          sectionActionHandler.sendAnalyticsEvent("FIELD_DEFAULT_VALUE_PREFILLED", it)
        }
      }
    }
    // The configured text becomes the current value even when field data already existed.
    if (!TextUtils.isEmpty(documentFormComponentData.text)) {
      formattedDocumentValue = documentFormComponentData.text
    }

    title.value = documentFormComponentData.title
    this.editable.value = documentFormComponentData.editable
    hintMessage.value = documentFormComponentData.hintText
    setKeyboardType()
    checkValidity()
  }

  fun onValueChange(value: Any?) {
    // Any shown error is cleared here and reappears only once checkForErrorCase is called again.
    showErrorBox.value = false
    validationMsg.value = ""
    // A null or non-String value throws here.
    val text = value as String
    formattedDocumentValue = text
    setFieldData(text)
    checkValidity()
    invokeRuleEmittingObject(text)
  }

  private fun invokeRuleEmittingObject(fieldData: String) {
    val ruleEmittingObject = RuleEmittingObject<String>(
      documentFormComponentData.fieldDataType,
      documentFormComponentData.type, documentFormComponentData.id
    )
    ruleEmittingObject.emittedValue = fieldData
    ruleEmittingMutableLiveData.value = ruleEmittingObject
  }

  /**
   * When fieldData is null, the LiveData is left unchanged.
   */
  override fun populateDefault() {
    documentFormComponentData.fieldData?.let {
      fieldDataMutableLiveData.value = it
    }
  }

  override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
    hidden.value = !documentFormComponentData.visible
    this.editable.value = documentFormComponentData.editable
    title.value = documentFormComponentData.title
    hintMessage.value = documentFormComponentData.hintText
    checkValidity()
  }

  /**
   * Visibility, title and hint fall back to the configured values when the result omits them, but
   * optional, editable and validations keep their last values. The optional flag and non-empty
   * validation lists are written into the component data itself, so they persist for later checks.
   */
  override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
    val baseResult = result as? BaseResult

    baseResult?.visible?.let {
      hidden.value = !it
    } ?: run {
      hidden.value = !documentFormComponentData.visible
    }

    baseResult?.optional?.let { documentFormComponentData.optional = it }

    baseResult?.title?.let {
      title.value = it
    } ?: run {
      title.value = documentFormComponentData.title
    }
    baseResult?.editable?.let {
      this.editable.value = it
    }

    baseResult?.validations?.let {
      if (it.isNotEmpty()) documentFormComponentData.validations = it
    }
    baseResult?.hintText?.let {
      hintMessage.value = it
    } ?: run {
      hintMessage.value = documentFormComponentData.hintText
    }

    checkValidity()

    // A rule that makes a visible field mandatory forces it invalid when both the current and
    // configured text are empty, overriding checkValidity, which passes an empty value when no
    // validation fails on it.
    if (baseResult?.optional != null && !baseResult.optional && hidden.value != true) {
      if (TextUtils.isEmpty(formattedDocumentValue) && TextUtils.isEmpty(documentFormComponentData.text)) {

        valid.value = false

      }
    }
  }

  fun checkForErrorCase() {
    // A blank value never shows the error box, and a non-blank one shows it only while not valid.
    showErrorBox.value = !formattedDocumentValue.isNullOrBlank() && valid.value != true
    if (TextUtils.isEmpty(formattedDocumentValue)) {
      if (!NCUtils.isEmptyValidationPresent(documentFormComponentData.validations)) {
        validationMsg.value = ""
      } else {
        validationMsg.value = validationMessage
      }
    } else {
      if (valid.value == true) {
        validationMsg.value = ""
      } else {
        validationMsg.value = validationMessage
      }
    }
  }

  /**
   * Checks run in order: hidden, then optional with blank text, then each validation in list
   * order, stopping at the first failure. For example, with [LengthType, RegexType] and text "AB"
   * failing the length, the length message is kept and the regex is not checked.
   */
  override fun checkValidity() {
    if (documentFormComponentData.validations != null) {
      if (hidden.value == true) {
        valid.value = true
        return
      }
      if (documentFormComponentData.optional && formattedDocumentValue.isNullOrBlank()) {
        valid.value = true
        return
      }
      var validityState = true
      for (validation in documentFormComponentData.validations!!) {
        // Validations of any other type never fail here.
        val failed =
          validation is LengthType && !validation.isValid(formattedDocumentValue?.length) ||
                  validation is RegexType && !validation.isValid(formattedDocumentValue)

        if (failed) {
          validityState = false
          setValidationMsg(validation.message)
          break
        }
      }
      valid.value = validityState
      if (validityState) {
        setValidationMsg("")
      }
    } else {
      valid.value = true
    }
  }

  private fun setValidationMsg(msg: String) {
    // An empty value always leaves the stored message empty.
    validationMessage = if (TextUtils.isEmpty(formattedDocumentValue)) {
      ""
    } else {
      msg
    }
  }


  private fun setKeyboardType() {
    documentFormComponentData.inputType?.let { inputTypeEnum ->
      this.keyboardType = NCUtils.getKeyboardTypeFromEnum(inputTypeEnum)
    }

  }

  // Walks the field formats in order, keeping the length-based chunks and dropping separators.
  fun getDocumentNumberWithoutSeparator(text: String): String {
    // Without field formats the text is kept as typed.
    if (documentFormComponentData.fieldFormatList.isNullOrEmpty())
      return text
    var tempText = text
    var finalFormattedString = ""
    if (documentFormComponentData.fieldFormatList != null) {
      // For example, with LENGTH 3, SEPARATOR and LENGTH 4 sorted by order, the text "ABC", then
      // the separator, then "1234" becomes "ABC1234".
      documentFormComponentData.fieldFormatList?.sortedBy { it.order }?.forEach { data ->
        if (data.type == DocumentFieldFormatType.LENGTH.name) {
          var chunk = tempText
          var rest = ""
          // A text shorter than the length is taken whole as the last chunk, leaving nothing for
          // later formats.
          if (tempText.length >= data.length!!) {
            chunk = tempText.substring(0, data.length!!)
            rest = tempText.removeRange(0, data.length!!).toString()
          }
          finalFormattedString += chunk
          tempText = rest
        } else if (data.type == DocumentFieldFormatType.SEPARATOR.name) {
          // Only one leading character is removed, and a character that does not match stays and
          // is absorbed into the next chunk.
          if (tempText.startsWith(DocumentFormSeparator.getValueByName(data.separatorType!!))) {
            tempText = tempText.removeRange(0, 1).toString()
          }
        }
        // Once the input runs out, the loop returns early. Text left after the last format is
        // dropped, so LENGTH 3 alone turns "ABCDE" into "ABC".
        if (tempText.isBlank()) {
          return finalFormattedString
        }
      }
    }

    return finalFormattedString
  }

  /**
   * Visibility and editability are applied after the base update, and validity is not re-checked
   * here.
   */
  override fun updateFieldValue(updateFieldData: UpdateFieldData?) {
    super.updateFieldValue(updateFieldData)
    updateFieldData?.visible?.let {
      hidden.value = !it
    }
    updateFieldData?.editable?.let {
      this.editable.value = it
    }
  }

  fun isKeyBoardAllCaps(): Boolean {
    return NCUtils.isKeyboardAllCaps(
      documentFormComponentData.fieldDataType,
      documentFormComponentData.inputType
    )
  }
}
