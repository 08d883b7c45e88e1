/*
 * Drives a summary widget whose visibility follows the component data and rule results, and which
 * fetches summary steps from the component's URL through the action handler. getSummarySteps shows
 * the loader, and each callback clears it. A good response is published as summary data; anything
 * else raises the error flag. onRetryClicked clears the error and repeats the fetch. Analytics
 * events are sent for retries, step clicks and fetch errors.
 */
package com.valdano.pv.core.widget.summaryWidget

import androidx.databinding.ObservableBoolean
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.model.request.SummaryWidgetApiMetaData
import com.valdano.pv.core.model.response.SummaryData
import com.valdano.pv.core.model.response.SummaryStepsListResponse
import obsavex.BaseFieldDataFactory
import com.valdano.kotlin.extension.ui.SingleLiveEvent
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class SummaryWidgetVm(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    val sectionActionHandler: SectionActionHandler
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    val showLoader = ObservableBoolean(false)
    val showError = ObservableBoolean(false)
    val summaryStepsResponse = SingleLiveEvent<SummaryData>()
    /**
     * The cast throws at construction unless the component data passed in is a
     * SummaryComponentData.
     */
    val kycSummaryComponentData = sectionComponentData as SummaryComponentData

    init {
        hidden.value = !kycSummaryComponentData.visible
        valid.value = true
    }

    override fun populateDefault() {}

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        hidden.value = !sectionComponentData.visible
    }

    /**
     * Only a rule result that carries a visibility flag changes hidden; a null flag leaves the
     * current state as it is.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).visible?.let {
            hidden.value = !it
        }
    }

    fun getSummarySteps(componentData: SummaryComponentData) {
        // Without a URL the method returns before the loader is shown, so no request is made and
        // the loader and error state stay unchanged.
        val url = componentData.url ?: return
        showLoader.set(true)
        kycSummaryComponentData.actionHandler?.getWidgetResponse(
            SummaryWidgetApiMetaData(componentData.type, url),
            object : ShadowResponseCallback<SummaryStepsListResponse?, GenericErrorResponse?> {
                override fun onSuccess(successResponse: SummaryStepsListResponse?) {
                    showLoader.set(false)
                    // A null response, or one whose isSuccess is not true, counts as a failure and
                    // shows the error state.
                    if (successResponse?.isSuccess == true) {
                        summaryStepsResponse.value = successResponse.summaryData
                    } else {
                        showError.set(true)
                    }
                }

                override fun onError(errorResponse: GenericErrorResponse?) {
                    // The error is logged before the UI state changes, and a missing code or
                    // message is sent as an empty string.
                    logErrorEvent(errorResponse)
                    showLoader.set(false)
                    showError.set(true)
                }
            })
    }

    fun onRetryClicked() {
        kycSummaryComponentData.actionHandler.sendAnalyticsEvent(
            "PV_SUMMARY_VIEW_RETRY_CLICKED",
            HashMap()
        )
        // Hiding the error first lets the view switch back to the loader, which getSummarySteps
        // shows when a URL is present.
        showError.set(false)
        getSummarySteps(kycSummaryComponentData)
    }

    fun logStepClickedEvent(vm: StepDetailsVm) {
        val logData = HashMap<String, Any>()
        // A missing status is sent as an empty string. The error keys are added only when failure
        // detail exists, so a step with no failure detail sends just STATUS.
        logData["STATUS"] = vm.stepDetails.status ?: ""
        vm.stepDetails.failureDetail?.let { failureDetail ->
            logData["ERROR_CODE"] = failureDetail.code ?: ""
            logData["ERROR_MESSAGE"] = failureDetail.message ?: ""
        }
        kycSummaryComponentData.actionHandler.sendAnalyticsEvent(
            "PV_SUMMARY_VIEW_STEP_CLICKED",
            logData
        )
    }

    private fun logErrorEvent(errorResponse: GenericErrorResponse?) {
        kycSummaryComponentData.actionHandler.sendAnalyticsEvent(
            "PV_SUMMARY_VIEW_INIT_ERROR",
            hashMapOf(
                "ERROR_CODE" to (errorResponse?.code ?: ""),
                "ERROR_MESSAGE" to (errorResponse?.message ?: "")
            )
        )
    }
}
