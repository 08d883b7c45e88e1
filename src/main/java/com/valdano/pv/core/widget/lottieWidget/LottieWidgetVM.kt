/*
 * View model for the Lottie widget. It exposes the cast component data as data, starts hidden from
 * its visible setting with valid true, and updates hidden from rule results.
 */
package com.valdano.pv.core.widget.lottieWidget

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class LottieWidgetVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
) :

    BaseComponentVM(sectionComponentData, fieldDataFactory) {

    var data: LottieComponentData
        private set

    init {
        // The cast throws if the section data is not a LottieComponentData.
        data = sectionComponentData as LottieComponentData
        hidden.value = !data.visible
        valid.value = true
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !sectionComponentData.visible
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Any result that is not a BaseResult, null included, makes this cast throw; a BaseResult
        // with a null visible leaves hidden unchanged.
        val baseResult = result as BaseResult
        baseResult.visible?.let {
            hidden.value = !it
        }
    }

    override fun populateDefault() {

    }

}
