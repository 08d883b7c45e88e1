/*
 * View model for the icon-action widget that keeps the title in LiveData and always reports itself
 * valid. It updates hidden and the title from rule results, or from the component data when rules
 * fall back to defaults.
 */
package com.valdano.pv.core.widget.iconActionWidget

import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class IconActionWidgetVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory,
): BaseComponentVM(sectionComponentData, fieldDataFactory) {
    /**
     * The cast throws if the section data is of another type.
     */
    val componentData = sectionComponentData as IconActionWidgetComponentData
    val title = MutableLiveData<String>(componentData.title)

    override fun init() {
        super.init()
        checkValidity()
    }

    /**
     * Valid is set to true whatever the data holds.
     */
    override fun checkValidity() {
        valid.value = true
    }

    fun getEffects():List<String>? {
        return componentData.effects
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // visible=true sets hidden to false; a null visible or title leaves the current value.
        componentData.visible?.let { hidden.value = !it }
        componentData.title?.let { title.value = it }
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Results that are not BaseResult are ignored.
        if(result is BaseResult) {
            result.visible?.let { hidden.value = !it }
            result.title?.let { title.value = it }
        }
    }

    override fun populateDefault() {
    }


}
