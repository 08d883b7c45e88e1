/*
 * Shows a progress bar whose progress, maximum, description and indeterminate flag start at 0,
 * 100, none and false, and are overwritten only by non-null values from the component data. Rules
 * can only toggle visibility and the description, and the component always reports itself valid.
 */
package obsavex.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.LinearProgressBarComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

class LinearProgressBarVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {
    private val lpbComponentData: LinearProgressBarComponentData = sectionComponentData as LinearProgressBarComponentData
    val progress: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val max: MutableLiveData<Int> = MutableLiveData<Int>(100)
    val desc: MutableLiveData<String> = MutableLiveData()
    val indeterminate: MutableLiveData<Boolean> = MutableLiveData(false)


    override fun init() {
        // Validity is set before the bar's values are loaded; null data fields keep the starting
        // values.
        super.init()
        checkValidity()
        lpbComponentData.progress?.let { progress.value = it.toInt() }
        lpbComponentData.max?.let { max.value = it.toInt() }
        lpbComponentData.description?.let { desc.value = it }
        lpbComponentData.indeterminate?.let { indeterminate.value = it }
    }

    override fun populateDefault() {
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // A null visible flag leaves hidden unchanged rather than resetting it.
        lpbComponentData.visible?.let { hidden.value = !it }
        lpbComponentData.description?.let { desc.value = it }
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Results of other types, and null fields within a BaseResult, leave the current state
        // unchanged.
        if (result is BaseResult) {
            result.visible?.let { hidden.value = !it }
            result.description?.let { desc.value = it }
        }
    }

    override fun checkValidity() {
        // Always valid, so this component never blocks the form.
        valid.value = true
    }
}
