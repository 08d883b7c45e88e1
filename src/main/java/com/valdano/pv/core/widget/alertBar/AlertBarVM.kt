/*
 * Holds alert bar state: a title LiveData seeded from the component data, plus the inherited
 * hidden and valid flags. Rule results and resets to defaults rewrite title and hidden, while
 * validity is set to true every time it is checked.
 */
package com.valdano.pv.core.widget.alertBar

import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class AlertBarVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * Throws ClassCastException if the section data is any other type.
     */
    private val componentData = sectionComponentData as AlertBarComponentData

    val title = MutableLiveData<String?>(componentData.title)

    override fun init() {
        super.init()
        checkValidity()
    }

    /**
     * Only non-null defaults overwrite, so a null visible or title leaves the current value as it
     * is.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        val visible = componentData.visible
        // Visibility is inverted into hidden: visible true gives hidden false.
        if (visible != null) hidden.value = !(visible as Boolean)
        val alertTitle = componentData.title
        if (alertTitle != null) {
            title.value = alertTitle
        }

    }

    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Results of any other Result type are ignored.
        if (result is BaseResult) {
            val visible: Boolean? = result.visible
            if (visible != null) hidden.value = !visible
            val alertTitle = result.title
            if (alertTitle != null) title.value = alertTitle
        }
    }

    override fun checkValidity() {
        valid.value = true
    }

    override fun populateDefault() {

    }

}
