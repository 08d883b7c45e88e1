/*
 * Backs the full-screen transient view. It casts the section data to the transient data type and
 * exposes loading and error flags that the layout binds to. Visibility comes from the data's
 * visible flag and from rule results. handleAction chooses whether the action runs now or after
 * the configured delay, and executeAction runs it and turns the callback result into flag changes.
 */
package com.valdano.pv.core.widget.fullScreenTransientWidget

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class PVTransientWidgetVM (
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * The cast throws a ClassCastException if the section data is of any other type.
     */
    val data =
        sectionComponentData as PVTransientViewComponentData
    /**
     * Starts as true, so the view shows loading until an action callback arrives. If the data has
     * no action, it stays true.
     */
    val showLoading: ObservableBoolean = ObservableBoolean(true)
    val showError: ObservableBoolean = ObservableBoolean(false)

    init {
        hidden.setValue(!sectionComponentData.visible)
        // The widget counts as valid from the start and is never marked invalid here.
        valid.setValue(true)
    }

    /**
     * Restores visibility from the data's own flag, discarding the outcome of any rule.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.setValue(!sectionComponentData.visible)
    }

    /**
     * Changes visibility only when the result carries a visible value, and otherwise leaves hidden
     * as it was.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).visible?.let {
            hidden.setValue(!it)
        }
    }

    /**
     * Passes no callback, so the loading and error flags stay as they are.
     */
    fun onBottomButtonClick(action: BaseSectionAction) {
        data.actionHandler.handleAction(action)
    }

    // Runs the action right away, or after the configured delay when auto action is enabled.
    fun handleAction(lifecycleOwner: LifecycleOwner) {
        // Does nothing when the data has no action.
        data.action?.let { action ->
            data.autoActionConfig?.let {
                // For example, with enabled set and delayInMs at 2000, the action runs two seconds
                // later inside lifecycleScope. That coroutine is cancelled if the lifecycle is
                // destroyed first.
                if(it.enabled) {
                    lifecycleOwner.lifecycleScope.launch {
                        delay(it.delayInMs)
                        executeAction(action)
                    }
                } else executeAction(action)
            } ?: executeAction(action)
        }
    }

    /**
     * Both flags are reset before each call, so a retry clears an earlier error and shows loading
     * again.
     */
    fun executeAction(action: BaseSectionAction) {
        showLoading.set(true)
        showError.set(false)

        data.actionHandler.handleAction(action, object: WidgetActionCallback {
            override fun onSuccess() {
                showError.set(false)
                showLoading.set(false)
            }

            override fun onError(errorResponse: GenericErrorResponse?) {
                showError.set(true)
                showLoading.set(false)
            }
        })
    }

    /**
     * There is nothing to fill in, because this widget takes no user input.
     */
    override fun populateDefault() {}

}
