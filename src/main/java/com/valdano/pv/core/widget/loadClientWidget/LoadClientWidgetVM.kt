/*
 * View model for the load-client widget. It keeps the section data cast to LoadClientComponentData
 * and drives the hidden flag from its visible setting and from rule results. valid is set to true
 * once and never changed in this class.
 */
package com.valdano.pv.core.widget.loadClientWidget

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.contract.PVWidgetContract
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class LoadClientWidgetVM(
        sectionComponentData: SectionComponentData,
        fieldDataFactory: BaseFieldDataFactory,
        pvWidgetContract: PVWidgetContract?
)
    : BaseComponentVM(sectionComponentData, fieldDataFactory) {

        /**
         * The cast throws for section data of any other type, so only LoadClientComponentData is
         * accepted.
         */
        private var loadClientComponentData: LoadClientComponentData = sectionComponentData as LoadClientComponentData
        init {
            hidden.value = !loadClientComponentData.visible
            valid.value = true
        }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        loadClientComponentData.visible?.let {
            hidden.value = !it
        }
    }

    /**
     * A result that is not a BaseResult, or has a null visible, leaves hidden as it is. Otherwise
     * hidden becomes the inverse of visible: for example, visible false gives hidden true.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        val baseResult = result as? BaseResult
        baseResult?.let {
            val visible = baseResult.visible
            visible?.let {
                hidden.value = !visible
            }
        }
    }

    override fun populateDefault() {

    }

    fun getPvWidgetContract(): PVWidgetContract? {
        return null
    }
}
