/*
 * Drives a checkbox that can be required or optional, whose description text embeds {{key}}
 * placeholders that become clickable links taken from the component's intents list. The component
 * data is the shared state. init seeds the checked value, and onValueChange records it, recomputes
 * validity and emits a rule object that the rule engine reads through getRuleEmittingLiveData.
 * Rule results come back through onRuleSatisfied or resortToDefaultValues, and both re-run the
 * same validity check. Link taps on the built description go to the action handler, and every
 * handler call is skipped when none is set.
 */
package obsavex.viewmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.valdano.base.section.model.IntentDetailsData
import com.valdano.base.section.model.MultiLinkCheckBoxWidgetComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.actionHandler.widgetActionHandlers.IntentDetailsLinkClickActionHandler
import obsavex.ruleEngine.RuleEmittingObject

class MultiLinkCheckBoxWidgetVm(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(
    sectionComponentData, fieldDataFactory) {

    /**
     * Cast once at construction, so component data of another type throws ClassCastException here,
     * before any other member is used.
     */
    val richCheckBoxMultiSelectComponentData = sectionComponentData as MultiLinkCheckBoxWidgetComponentData
    val title = ObservableField<String?>()
    val subtitle = ObservableField<String?>()
    val description = ObservableField<String?>()
    /**
     * Stays null unless the component data supplies a handler, and every link and click call uses
     * a safe call, so they do nothing then.
     */
    var actionHandler: IntentDetailsLinkClickActionHandler? = null

    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>>()
    /**
     * Handed to the rule engine through getEmittedValueObserver, and each emitted object is passed
     * on to onChangeInEmitterValue.
     */
    private val decisionObserver = Observer<RuleEmittingObject<*>> {
        onChangeInEmitterValue(it)
    }

    init {
        // A missing optional flag counts as required, so an unchecked box is invalid until a rule
        // says otherwise.
        optional.value = richCheckBoxMultiSelectComponentData.optional ?: false
    }

    init {
        sectionComponentData.actionHandler?.let {
            // An unchecked cast, so a handler of any other type throws ClassCastException while
            // the view model is built.
            actionHandler = it as IntentDetailsLinkClickActionHandler
        }
    }

    override fun init() {
        super.init()
        title.set(richCheckBoxMultiSelectComponentData.title)
        subtitle.set(richCheckBoxMultiSelectComponentData.subtitle)
        description.set(richCheckBoxMultiSelectComponentData.description)
        // The default is applied only when no saved field data exists; with saved data,
        // populateDefault publishes it instead and nothing is emitted here.
        richCheckBoxMultiSelectComponentData.fieldData?: run {
            richCheckBoxMultiSelectComponentData.isChecked = richCheckBoxMultiSelectComponentData.defaultValue ?: false
            // Goes through onValueChange so the default also sets field data, validity and a rule
            // emission, just as a user tap would.
            onValueChange(richCheckBoxMultiSelectComponentData.isChecked)
        }
    }

    override fun populateDefault() {
        richCheckBoxMultiSelectComponentData.fieldData?.apply {
            // Republishes saved field data to observers without re-running validity or rules.
            fieldDataMutableLiveData.value = this
        }
    }

    fun onValueChange(value: Any?) {
        // A non-Boolean value throws ClassCastException, while null is allowed and later makes a
        // required box invalid.
        val checkedValue = value as Boolean?
        setFieldData(checkedValue)
        richCheckBoxMultiSelectComponentData.isChecked = checkedValue
        checkValidity(checkedValue)
        // Emitted last so rule observers see the already stored isChecked and validity.
        invokeRuleEmittingObject(checkedValue)
    }

    private fun invokeRuleEmittingObject(value: Boolean?) {
        // Built anew on each change and posted with setValue, which LiveData requires to be called
        // on the main thread.
        val ruleEmittingObject = RuleEmittingObject<Boolean?>(richCheckBoxMultiSelectComponentData.fieldDataType,
            richCheckBoxMultiSelectComponentData.type, richCheckBoxMultiSelectComponentData.id)
        ruleEmittingObject.emittedValue = value
        ruleEmittingLiveData.value = ruleEmittingObject
    }

    private fun checkValidity(isChecked: Boolean?) {
        // A hidden, optional or not visible box never blocks the form, whatever its checked state.
        if (hidden.value == true || optional.value == true || richCheckBoxMultiSelectComponentData.visible == false) {
            valid.value = true
            return
        }
        // A null value, meaning never set, counts as not accepted.
        isChecked?: run {
            valid.value = false
            return
        }
        // For a required, shown box, validity mirrors the checkbox and is true only when checked.
        valid.value = isChecked
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun getEmittedValueObserver(): Observer<*> {
        return decisionObserver
    }

    private fun getDisplayString(key: String?, intents: List<IntentDetailsData>?): IntentDetailsData? {
        // Returns the first intent whose identifier equals the key, or null when intents is null
        // or nothing matches.
        return intents?.find { it.identifier == key }
    }

    private fun getClickableSpan(intentDetailsData: IntentDetailsData): ClickableSpan {
        return object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // Keeps the theme's link color but drops the underline.
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }

            override fun onClick(textView: View) {
                // Generic link handling runs before the intent-specific callback, and a null link
                // is passed as an empty string.
                genericLinkClicked(intentDetailsData,
                    richCheckBoxMultiSelectComponentData.fieldDataType)
                actionHandler?.onLinkClicked(intentDetailsData)
            }
        }
    }

    private fun genericLinkClicked(intentDetailsData: IntentDetailsData, fieldDataType: String) {
        actionHandler?.onGenericLinkClicked(intentDetailsData.link ?: "", fieldDataType)
    }

    // Replaces each {{key}} placeholder with the matching intent's display text as a clickable span.
    fun getSpannableStringBuilderForDescriptive(text: String): SpannableStringBuilder {
        var currentIndex = text.indexOf("{{")
        // Searched from the first "{{"; when there is no "{{", the early return below gives back
        // the text unchanged.
        var currentLastIndex = text.indexOf("}}", currentIndex)
        val spannableStringBuilder = SpannableStringBuilder()
        if (currentIndex < 0) {
            return spannableStringBuilder.append(text)
        }
        var remainderStartIndex = currentIndex
        val partialString = text.substring(0, currentIndex)
        spannableStringBuilder.append(partialString)
        // For "Agree to {{tos}} and {{pp}}." the prefix "Agree to " is already added. Pass one
        // reads key "tos" between 11 and 14, adds its display text, then copies " and " from 16 to
        // 21. Pass two reads "pp" and finds no further "{{", so the loop ends and "." from index
        // 27 is appended after it.
        while (currentIndex >= 0 && currentLastIndex >= 0) {
            remainderStartIndex = currentLastIndex + 2
            val intentString = text.substring(currentIndex + 2, currentLastIndex)
            val intentDetailsData = getDisplayString(intentString, richCheckBoxMultiSelectComponentData.intents)
            // A key with no matching intent adds nothing, so that placeholder disappears from the
            // output.
            intentDetailsData?.let {
                spannableStringBuilder.append(it.displayString)
                // The span covers exactly the display text just appended, ending at the builder's
                // current length.
                val spanStartIndex = (spannableStringBuilder.toString()).length
                spannableStringBuilder.setSpan(
                    getClickableSpan(it),
                    spanStartIndex - it.displayString.length,
                    spanStartIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            // Searching from just after the current "{{" skips it; with no further "{{",
            // remainderStartIndex stays just past the current "}}".
            currentIndex = text.indexOf("{{", currentIndex + 2)
            if (currentIndex >= 0) {
                spannableStringBuilder.append(
                    text.substring(
                        remainderStartIndex,
                        currentIndex
                    )
                )
                remainderStartIndex = currentIndex
                // The next "}}" is searched from the next "{{".
                currentLastIndex = text.indexOf("}}", remainderStartIndex)
            }

        }
        // Appends the remaining text, including any unclosed "{{".
        spannableStringBuilder.append(text.substring(remainderStartIndex, text.length))
        return spannableStringBuilder
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // Restores visibility and the optional flag from the component data, dropping any rule
        // overrides, then re-validates.
        hidden.value = !richCheckBoxMultiSelectComponentData.visible
        optional.value = richCheckBoxMultiSelectComponentData.optional
        // A never-set value is treated as unchecked.
        checkValidity(richCheckBoxMultiSelectComponentData.isChecked ?: false)
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).visible?.let { hidden.value = it.not() }
        // Only the fields the result sets are applied, and the others keep their current value; a
        // result that is not a BaseResult throws ClassCastException on the line above.
        result.optional?.let { optional.value = it }
        checkValidity(richCheckBoxMultiSelectComponentData.isChecked ?: false)
    }

    fun logMultiLinkCheckboxClickEvent(checked: Boolean) {
        // Forwards the new state with the component id and field type, and does nothing without a
        // handler.
        actionHandler?.onMultiLinkCheckboxClicked(checked, this.richCheckBoxMultiSelectComponentData.id,
            this.richCheckBoxMultiSelectComponentData.fieldDataType, checked)
    }
}
