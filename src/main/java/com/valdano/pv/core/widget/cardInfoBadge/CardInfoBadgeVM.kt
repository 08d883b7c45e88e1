/*
 * Keeps the badge's visibility and title in LiveData for the bound layout. Both start from the
 * component data, resortToDefaultValues sets them back to it, and onRuleSatisfied replaces them
 * with a BaseResult's non-null fields. The badge is always reported valid.
 */
package com.valdano.pv.core.widget.cardInfoBadge

import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class CardInfoBadgeVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * Throws ClassCastException unless the data passed in is a CardInfoBadgeComponentData.
     */
    val componentData = sectionComponentData as CardInfoBadgeComponentData
    val title = MutableLiveData<String>(componentData.title);

    override fun init() {
        super.init()
        checkValidity()
    }

    override fun populateDefault() {
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            // hidden holds the inverse of visible, so a visible value of false sets hidden to
            // true.
            hidden.value = !it
        }
        componentData.title?.let {
            title.value = it
        }
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let {
                hidden.value = !it
            }
            result.title?.let {
                title.value = it
            }
        }
    }

    override fun checkValidity()  {
        valid.value = true
    }
}
