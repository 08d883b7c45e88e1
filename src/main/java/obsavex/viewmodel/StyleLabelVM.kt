/*
 * Shows a styled label whose only changing state is visibility, which comes from its component
 * data and from rule results.
 */
package obsavex.viewmodel

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.StyleLabelComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

class StyleLabelVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val styleLabelComponentData: StyleLabelComponentData = sectionComponentData as StyleLabelComponentData

    /**
     * Visibility and validity are set at construction, and valid stays true because nothing here
     * changes it.
     */
    init {
        hidden.setValue(!styleLabelComponentData.visible)
        valid.value = true
    }

    override fun populateDefault() {
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // The cast expects a BaseResult, and a null visible keeps the current visibility.
        if ((result as BaseResult).visible != null) {
            hidden.setValue(!result.visible)
        }
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.setValue(!styleLabelComponentData.visible)
    }
}
