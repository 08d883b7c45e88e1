/*
 * Keeps an error component's visibility and validity in step. The view model counts as valid only
 * while it is hidden, so a shown error keeps the section invalid. Visibility is set from the
 * component's data on init or reset, from rule results, or from field updates. Each of these paths
 * ends in checkValidity. Updates that carry an Errors value also publish their first error through
 * updateError.
 */
package obsavex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.ErrorComponentData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UpdateFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

class ErrorVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * The cast throws ClassCastException when the component data is of any other type.
     */
    val errorComponentData = sectionComponentData as ErrorComponentData
    private val _updateError = MutableLiveData<ErrorComponentData.Error>()
    val updateError : LiveData<ErrorComponentData.Error> = _updateError
    override fun populateDefault() {
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !errorComponentData.visible
        checkValidity()
    }

    override fun init() {
        super.init()
        hidden.value = !errorComponentData.visible
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).visible?.let {
            hidden.value = !it
        }
        checkValidity()
    }

    override fun checkValidity() {
        // Example: hidden true gives valid true, while hidden false or null gives valid false.
        if(hidden.value == true) {
            valid.value = true
            return
        }
        valid.value = false
    }

    override fun updateFieldValue(updateFieldData: UpdateFieldData?) {
        super.updateFieldValue(updateFieldData)
        updateFieldData?.visible?.let {
            hidden.value = !it
        }
        updateFieldData?.value?.let {
            when (it) {
                is ErrorComponentData.Errors -> {
                    // Only the first entry is published; a null or empty list leaves the last
                    // published error in place.
                    if(it.error!=null && !it.error!!.isEmpty()){
                        _updateError.value = it.error!![0]
                    }
                }
            }
        }
        checkValidity()
    }

}
