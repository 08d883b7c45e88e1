/*
 * Maps an info list widget's section data onto its hidden and valid states at construction, then
 * lets rule results toggle hidden and a reset restore visibility from the data.
 */
package com.valdano.pv.core.widget.infoList

import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.util.isUsefulList
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class InfoListWidgetVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {
    private var infoListComponentData: InfoListComponentData

    init {
        // Throws ClassCastException unless the section data is an InfoListComponentData.
        infoListComponentData = sectionComponentData as InfoListComponentData
        hidden.value = !(infoListComponentData.visible)
        // Validity is computed once here; no later callback recomputes it.
        valid.value = isUsefulList(infoListComponentData.values)
    }

    override fun populateDefault() {
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !sectionComponentData.visible
    }

    override fun onRuleSatisfied(
        result: Result?,
        ruleEmittingObject: RuleEmittingObject<*>?
    ) {
        (result as BaseResult).visible?.let {
            // A result that is not a BaseResult throws at the cast above, and a null visible
            // leaves hidden unchanged.
            hidden.value = !it
        }
    }

}
