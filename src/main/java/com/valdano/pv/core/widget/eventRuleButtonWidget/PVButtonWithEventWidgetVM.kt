/*
 * View model for the event button. It shows a title and visibility through LiveData from the base
 * class, switching them between the component defaults and rule results. On click it publishes a
 * RuleEmittingObject carrying the configured event text through ruleEmittingLiveData for
 * observers. The constructor casts the component data to PVButtonWithEventWidgetComponentData, so
 * any other subtype throws ClassCastException.
 */
package com.valdano.pv.core.widget.eventRuleButtonWidget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import java.util.HashMap

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class PVButtonWithEventWidgetVM(
    sectionComponentData: SectionComponentData, baseFieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, baseFieldDataFactory) {

    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>>()
    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    private var componentData: PVButtonWithEventWidgetComponentData =
        sectionComponentData as PVButtonWithEventWidgetComponentData

    init {
        componentData.title?.let {
            titleTextLiveData.value = it

        }
        checkValidity()


    }

    /**
     * Restores title and visibility from the component data; a null field keeps the current value.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden.value = !it
        }
        componentData.title?.let {
            titleTextLiveData.value = it
        }
    }

    /**
     * Only BaseResult results are applied; a null visible or title leaves the current value.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let {
                hidden.value = !it
            }
            result.title?.let {
                titleTextLiveData.value = it
            }

        }
    }


    override fun populateDefault() {

    }


    /**
     * The analytics event is sent on every click, even when no event text is configured.
     */
    fun sendEvent() {
        if (componentData.data != null) {
            invokeRuleEmittingEventObject(componentData.data!!)
        }
        componentData.actionHandler.sendAnalyticsEvent("PV_CAMERA_BUTTON_CLICKED", HashMap())
    }

    private fun invokeRuleEmittingEventObject(event: String) {
        // A new object is posted on each click, so observers see repeated clicks with the same
        // text as separate events; LiveData requires this assignment on the main thread.
        ruleEmittingLiveData.value = RuleEmittingObject<Any>(
            componentData.fieldDataType,
            componentData.type,
            componentData.id
        ).apply {
            this.emittedEvent = event

        }
    }

    public override fun checkValidity() {
        hidden.value = !componentData.visible
        valid.value = java.lang.Boolean.TRUE
    }


}
