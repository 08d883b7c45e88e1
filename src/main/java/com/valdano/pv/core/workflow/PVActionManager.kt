/*
 * Routes section actions by type. Most are published to a LiveData registered for that type,
 * validation and API calls go to the section view model, and types not listed fall back to the
 * base ActionManager.
 */
package com.valdano.pv.core.workflow

import com.valdano.base.section.action.ActionManager
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.contracts.WidgetActionCallback

open class PVActionManager constructor(workflowType: String): ActionManager(workflowType) {

    override fun handleAction(
        action: BaseSectionAction,
        actionCallback: WidgetActionCallback?
    ) {
        when(action.type) {
            "CONFIRMATION_V3" -> {
                // If no LiveData is registered for the type, the action is not emitted, but the
                // callback still reports success; a CONFIRMATION_V3 action with no registered
                // LiveData ends that way.
                val liveData = actionLiveDataMap[action.type]
                if (liveData != null) {
                    liveData.value = action
                }
                actionCallback?.onSuccess()
            }
            "OTP_HURDLE_V2" -> {
                val liveData = actionLiveDataMap["OTP_HURDLE_V2"]
                if (liveData != null) {
                    liveData.value = action
                }
                actionCallback?.onSuccess()
            }
            "REDIRECTION_HURDLE" -> {
                val liveData = actionLiveDataMap["REDIRECTION_HURDLE"]
                if (liveData != null) {
                    liveData.value = action
                }
                actionCallback?.onSuccess()
            }
            "VALIDATION_ACTION" -> {
                // The cast throws if an action typed VALIDATION_ACTION is not a ValidationAction.
                sectionViewModel.handleValidation(action as ValidationAction)
                actionCallback?.onSuccess()
            }
            "OPEN_BOTTOM_SHEET_V2",
            "INITIATE_OCR_ACTION",
            "SELFIE_ACTION",
            "RETRY_LIVENESS_DETECTION_ACTION",
            "OPEN_STATUS_PAGE",
            "LIVENESS_DETECTION",
            "MOVE_TO_SCREEN_OUTSIDE_SDK",
            "PLAY_AUDIO",
            "OPEN_WEB_VIEW" -> {
                val liveData = actionLiveDataMap[action.type]
                if (liveData != null) {
                    liveData.value = action
                }
                actionCallback?.onSuccess()
            }
            "API_CALL" -> {
                // The callback is handed on rather than completed here, so success or failure is
                // left to handleAPICallAction.
                sectionViewModel
                    .sectionActionHandler.handleAPICallAction(action, actionCallback)
            }
            else -> {
                // Any type not named above, including new ones, gets the base behaviour.
                super.handleAction(action, actionCallback)
            }
        }
    }
}
