/*
 * Per-row view model for one list item, holding LiveData for the form input's hint, placeholder,
 * validation message and validity. checkValidity runs the component's validations on the typed
 * text and remembers the last failing message. checkForErrorCases turns that stored text and
 * result into the message shown. checkValidity should therefore run before checkForErrorCases,
 * because the latter shows whatever the latest check left behind.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.model.validation.EmptyValidation
import com.valdano.base.section.model.validation.ImeiType
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType
import obsavex.util.NCUtils

class PVItemWithFormInputVM(
    val componentData: PVItemListWithFormInputComponentData,
    val item: ItemWithFormInputListItem
) {

    var isEditedAtLeastOnce: Boolean = false
    val placeholderTextML: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val helperText: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val validationMsg: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    private var validationMessage: String = ""
    private var validationId: String = ""
    private var text: String = ""

    /**
     * Null means not yet validated. For non-empty text, checkForErrorCases treats null like a
     * failure.
     */
    val valid: MutableLiveData<Boolean> = MutableLiveData(null)

    init {
        helperText.value = componentData.formDetails?.hintText
        placeholderTextML.value = componentData.formDetails?.placeholder


    }

    /**
     * Validation runs only when validations exist and the field is required or the text is
     * non-empty; otherwise the text counts as valid. Every validation is checked without stopping
     * early, so the message of the last failing one is kept. Example: on a required field with
     * empty text and an EmptyValidation followed by a failing LengthType, the length message
     * overwrites the empty one.
     */
    fun checkValidity(inputText: String) {
        text = inputText
        if (componentData.validations != null) {
            if (!componentData.optional || text.length != 0) {
                var isValid = true
                for (validation in componentData.validations) {
                    if (TextUtils.isEmpty(text) && validation is EmptyValidation) {
                        isValid = false
                        isEditedAtLeastOnce = true
                        setValidationMsg(validation)
                    } else if (validation is LengthType && !validation.isValid(text.length.toLong()) ||
                        validation is RegexType && !validation.isValid(text) ||
                        validation is ImeiType && !validation.isValid(text)
                    ) {
                        isValid = false
                        setValidationMsg(validation)
                    }
                }
                valid.value = isValid
                return
            }
        }
        valid.value = true
    }

    private fun setValidationMsg(baseValidation: BaseValidation) {
        // A null validationId keeps the previous id, while the message is always replaced.
        baseValidation.validationId?.let { validationId = it }
        validationMessage = baseValidation.message
    }

    fun checkForErrorCases() {
        // For empty text, the stored message is shown only when an empty validation is configured
        // and the text failed the checks; otherwise the error is cleared.
        if (TextUtils.isEmpty(text)) {
            if (!isEmptyValidationPresent() || valid.value == true) {
                validationMsg.value = ""
            } else {
                validationMsg.value = validationMessage
            }

        } else {
            // Null validity counts as invalid, so the stored message is shown; it stays empty
            // until some validation has failed.
            if (valid.value != null && valid.value == true)
                validationMsg.value = ""
            else validationMsg.value = validationMessage

        }
    }

    private fun isEmptyValidationPresent(): Boolean {
        return NCUtils.isEmptyValidationPresent(componentData.validations)
    }
}
