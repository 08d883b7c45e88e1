/*
 * Backs a selection-information widget with a call-to-action button. It is always valid, and it
 * follows rule results and defaults only for visibility. When its button or collapsible control is
 * tapped, it sends analytics events through the component data's action handler.
 */
package obsavex.viewmodel

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.SelectionInformationWithButtonComponentData
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject

import java.util.HashMap

class SelectionInformationWithButtonVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val actionHandler: WidgetActionHandler? = sectionComponentData.actionHandler
    val selectionInformationWithButtonData: SelectionInformationWithButtonComponentData =
        sectionComponentData as SelectionInformationWithButtonComponentData

    override fun populateDefault() {
    }

    override fun init() {
        super.init()
        checkValidity()
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // A null result, a result that is not a BaseResult, or one with no visible value leaves
        // visibility unchanged.
        val baseResult = result as? BaseResult
        if (baseResult?.visible != null) {
            hidden.value = !baseResult.visible
        }
        checkValidity()
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !selectionInformationWithButtonData.visible
        checkValidity()
    }

    override fun checkValidity() {
        // The widget holds no selection of its own, so validity is set to true whatever its state.
        valid.value = true
    }

    fun sendCtaClickEvent() {
        // Each event carries the field data type, and action_type is added only when the
        // configured action has a type.
        val eventData = HashMap<String, Any>()
        eventData["FIELD_DATA_TYPE"] = selectionInformationWithButtonData.fieldDataType
        if (selectionInformationWithButtonData.action?.type != null) {
            eventData["action_type"] = selectionInformationWithButtonData.action!!.type!!
        }
        selectionInformationWithButtonData.actionHandler.sendAnalyticsEvent(
            "SELECTION_INFORMATION_WITH_BUTTON_CLICK",
            eventData
        )
    }

    /**
     * ctaType is sent as cta_type, alongside the field data type.
     */
    fun sendCollapsibleActionEvent(ctaType: String) {
        val eventData = HashMap<String, Any>()
        eventData["FIELD_DATA_TYPE"] = selectionInformationWithButtonData.fieldDataType
        eventData["cta_type"] = ctaType
        selectionInformationWithButtonData.actionHandler.sendAnalyticsEvent(
            "WIDGET_COLLAPSIBLE_CTA_TAPPED", eventData
        )
    }
}
