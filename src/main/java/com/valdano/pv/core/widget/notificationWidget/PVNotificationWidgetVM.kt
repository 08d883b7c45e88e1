/*
 * Keeps the notification widget's state: title, hidden flag, tooltip object and tooltip
 * visibility. Rule results and default resets update the title and visibility. An interaction
 * listener, registered through the component's action handler, hides an open tooltip on the next
 * user interaction and then unregisters itself.
 */
package com.valdano.pv.core.widget.notificationWidget

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UserInteractionListener
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import obsavex.view.tooltipView.TooltipView as ViewTooltip

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class PVNotificationWidgetVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * Any other SectionComponentData type makes construction fail with ClassCastException.
     */
    val componentData: PVNotificationWidgetComponentData = sectionComponentData as PVNotificationWidgetComponentData
    val title = ObservableField(componentData.title)
    private val color: ObservableField<Int> = ObservableField()
    /**
     * Set by the parser only when tooltip text exists; otherwise it stays null.
     */
    var tooltip: ViewTooltip? = null
    val tooltipVisibility = MutableLiveData(false)

    init {
        // The widget takes no input, so it is valid from the start.
        this.valid.value = true
        this.hidden.value = !componentData.visible
    }

    private val userInteractionListener: UserInteractionListener = object :
        UserInteractionListener {
        override fun onInteractionDetected() {
            // Hides the tooltip only if it is shown, then unregisters, so only the first
            // interaction after opening is handled.
            if (tooltipVisibility.value == true) {
                tooltipVisibility.value = false
            }
            handlerUserInteractionListener(false)
        }

        override fun onViewRendered(id: String?) {

        }
    }

    fun handlerUserInteractionListener(register: Boolean) {
        // With no actionHandler nothing is registered, and the tooltip stays open until the icon
        // is tapped again.
        componentData.actionHandler?.handleUserInteractionListener(
            userInteractionListener,
            register
        )
    }


    override fun populateDefault() {

    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // Null componentData fields leave the current title and visibility as they are.
        componentData.visible?.let { this.hidden.value = !it }
        componentData.title?.let { this.title.set(it) }
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        // Only BaseResult results apply; for example, visible false sets hidden to true, and null
        // fields are skipped.
        if (result is BaseResult) {
            result.visible?.let { this.hidden.value = !it }
            result.title?.let { this.title.set(it) }
        }
    }

}
