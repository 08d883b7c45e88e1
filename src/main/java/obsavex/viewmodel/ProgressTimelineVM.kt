/*
 * Presents a progress timeline as a LiveData list of steps, plus helpers that turn that list into
 * labels, step numbers and the position of the current step. populateDefault and
 * resortToDefaultValues both reload visibility, editability, the optional flag and the steps from
 * the component data. onRuleSatisfied overrides only what a rule result sets, including a
 * JSON-encoded replacement list. Validity is always set to true, so the timeline never blocks a
 * form.
 */
package obsavex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valdano.base.section.model.ProgressTimelineComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

class ProgressTimelineVM(
    val progressTimelineComponentData: ProgressTimelineComponentData,
    private val gson: Gson, private val fieldDataFactory: BaseFieldDataFactory
) :
    BaseComponentVM(progressTimelineComponentData, fieldDataFactory) {
    private var optionalField = false

    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>>()
    private var _valuesList = MutableLiveData<List<ProgressTimelineComponentData.Value>?>()
    val valuesList: LiveData<List<ProgressTimelineComponentData.Value>?> = _valuesList

    override fun populateDefault() {
        setUpDefaultData()
        checkValidity()
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        setUpDefaultData()
        checkValidity()
    }

    fun getLabelsList(values: List<ProgressTimelineComponentData.Value>): Array<String> {
        // A missing display name becomes an empty label, so labels stay aligned with their values
        // by position.
        return values.map { it.displayName ?: "" }.toTypedArray()
    }

    fun getProgressNumbers(values: List<ProgressTimelineComponentData.Value>): Array<String> {
        // Uses a step's own currentIndex, or else its 1-based position, so currentIndex values
        // null, 5, null give "1", "5", "3".
        return values.mapIndexed { index, value ->
            (value.currentIndex ?: (index + 1)).toString()
        }.toTypedArray()
    }

    /**
     * Shared by populateDefault and resortToDefaultValues, so both discard any rule overrides.
     */
    private fun setUpDefaultData() {
        optionalField = progressTimelineComponentData.optional
        editable.value = progressTimelineComponentData.editable
        hidden.value = !progressTimelineComponentData.visible
        _valuesList.value = progressTimelineComponentData.values
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).optional?.let { optionalField = it }

        result.visible?.let { hidden.value = it.not() }

        result.editable?.let { editable.value = it }

        result.values?.let {
            try {
                // The list is read as JSON; malformed JSON is ignored and the previous list is
                // kept, and the parsed list may hold null entries.
                val type = object : TypeToken<java.util.ArrayList<ProgressTimelineComponentData.Value?>?>() {}.type
                _valuesList.value = gson.fromJson(it, type)
            } catch (exception: JsonSyntaxException) {
            }
        }
        checkValidity()
    }

    fun onValueChange(value: Any?) {
        // A null or non-String value throws here.
        setFieldData(value as String)
        checkValidity()
    }

    override fun checkValidity() {
        valid.value = true
    }

    fun getCurrentIndex(
        values: List<ProgressTimelineComponentData.Value>,
        currentProgress: String?
    ): Int? {
        // Gives the position of the first step whose code equals currentProgress, or null when
        // none matches; a null currentProgress matches a step with a null code.
        return values.indexOfFirst {
            it.code == currentProgress
        }.let {
            when(it) {
                -1 -> return null
                else -> it
            }

        }
    }
}
