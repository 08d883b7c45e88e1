/*
 * View model for both popup-button widgets. It exposes the typed component data and keeps the
 * widget always valid. It drives the hidden state from the visible flag and from rule results, and
 * it sends analytics events for button and dialog clicks through the component's action handler.
 */
package com.valdano.pv.core.widget.popupButton

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class PopupButtonVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) :
    BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val componentData: PopupButtonComponentData = sectionComponentData as PopupButtonComponentData


    override fun init() {
        super.init()
        checkValidity()
    }

    /**
     * Restores visibility from the component data when rules stop applying; a null visible flag
     * leaves hidden as it is.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden.value = !it
        }
    }

    /**
     * Only a BaseResult carries a visible flag; other results, or a null flag, change nothing.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let {
                hidden.value = !it
            }
        }
    }

    override fun populateDefault() {
        /* intentional no-op */
    }

    override fun checkValidity() {
        valid.value = true
    }

    fun logPopupButtonClick() {
        // The button title is sent under both a lower-case and an upper-case key.
        componentData.actionHandler.sendAnalyticsEvent(
            "POPUP_BUTTON_CLICK",
            hashMapOf(
                "FIELD_ID" to componentData.id,
                "FIELD_DATA_TYPE" to componentData.fieldDataType,
                "buttonText" to componentData.title,
                "BUTTON_TEXT" to componentData.title
            )
        )
    }

    /**
     * A null buttonText is reported as an empty string under both text keys.
     */
    fun logDialogButtonClick(buttonText: String?) {
        componentData.actionHandler.sendAnalyticsEvent(
            "DIALOG_BUTTON_CLICK",
            hashMapOf(
                "FIELD_ID" to componentData.id,
                "FIELD_DATA_TYPE" to componentData.fieldDataType,
                "buttonText" to buttonText.orEmpty(),
                "BUTTON_TEXT" to buttonText.orEmpty()
            )
        )
    }

    val effects: List<String?>?
        get() = componentData.effects
}
