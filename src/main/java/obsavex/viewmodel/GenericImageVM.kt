/*
 * View model for a component that takes no input: it marks itself valid when constructed, and its
 * default-population and default-restoration hooks do nothing.
 */
package obsavex.viewmodel

import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

class GenericImageVM(
        sectionComponentData: SectionComponentData,
        fieldDataFactory: BaseFieldDataFactory,
        val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    init {
        valid.value = true
    }

    override fun populateDefault() {
    }

    override fun resortToDefaultValues(emitterValue: RuleEmittingObject<*>?) {

    }

}
