/*
 * View model for the action-button widget. It exposes the typed data, a title and an in-progress
 * flag, plus hidden and valid state from the base class. Creation copies the title and sets hidden
 * from the visible flag. Rule results can change visibility and title, and restoring defaults
 * rereads both from the data. A click hides the keyboard, sets in-progress and passes the action
 * to the section's action handler, which clears the flag on success or error.
 */
package com.valdano.pv.core.widget.actionWidget

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.ui.progressButton.ProgressButton

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

class PVActionWidgetVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {
    /**
     * Unchecked cast: construction throws ClassCastException for any other section data type.
     */
    var data: PVActionWidgetComponentData = sectionComponentData as PVActionWidgetComponentData
        private set
    var inProgress: ObservableBoolean = ObservableBoolean(false)
        private set
    val title: ObservableField<String>

    init {
        title = ObservableField(data.title)
        if (data.title != null) title.set(data.title)
        // Sets hidden and valid during construction.
        checkValidity()
    }

    override fun populateDefault() {
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // Null fields in the data leave the current hidden and title state untouched.
        if (data.visible != null) hidden.setValue(!data.visible)
        if (data.title != null) title.set(data.title)
    }

    override fun onRuleSatisfied(
        baseResult: Result?,
        ruleEmittingObject: RuleEmittingObject<*>?
    ) {
        // Other Result types are ignored. Inside a BaseResult, a null field leaves that state as
        // it is; for example, visible=false sets hidden to true.
        if (baseResult is BaseResult) {
            val result: BaseResult = baseResult
            if (result.visible != null) hidden.setValue(!result.visible)
            if (result.title != null) title.set(result.title)
        }
    }

    override fun checkValidity() {
        hidden.setValue(!data.visible)
        // The widget reports itself valid every time this runs.
        valid.setValue(true)
    }

    /**
     * Each call registers a new callback on the given button; the parser calls this once per
     * created view.
     */
    fun setCallback(actionView: ProgressButton) {
        actionView.registerCallback(object : ProgressButton.Callback {
            override fun onActionButtonClicked() {
                // The keyboard is hidden on every click, even when there is no action.
                NCUtils.hideKeyboardFrom(actionView.context, actionView)
                val action = data.action
                // With no action the click does nothing more, and inProgress keeps its value.
                if (action != null) {
                    // Set before the handler runs and cleared in both callbacks, so progress ends
                    // whether the action succeeds or fails.
                    inProgress.set(true)
                    sectionComponentData.getActionHandler()
                        .handleAction(action, object : WidgetActionCallback {
                            override fun onError(response: GenericErrorResponse?) {
                                inProgress.set(false)
                            }

                            override fun onSuccess() {
                                inProgress.set(false)
                            }
                        })
                }
            }
        })
    }

}
