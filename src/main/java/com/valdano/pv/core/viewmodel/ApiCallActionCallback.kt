/*
 * Handles the outcome of an API call made for an APICallAction. Each outcome logs an analytics
 * event carrying the action id (empty if absent) and dismisses the optional submit loader. An
 * error is passed to the widget callback and shown as a snackbar through vm. A non-null success
 * action notifies the callback and then goes to vm.handleAction.
 */
package com.valdano.pv.core.viewmodel

import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.viewFactory.SubmitLoaderFactory
import com.valdano.pv.R
import com.valdano.pv.core.model.action.APICallAction

class ApiCallActionCallback(
    val callback: WidgetActionCallback?,
    val vm: PhonePeVerifiedVM,
    private val action: APICallAction,
    private val submitLoader: SubmitLoaderFactory.ISubmitLoader?
) : ShadowResponseCallback<BaseSectionAction, GenericErrorResponse> {
    override fun onError(errorResponse: GenericErrorResponse?) {
        callback?.onError(errorResponse)
        // A null errorResponse yields the string "null" here, since toString is called on a null
        // message.
        vm.sendEvent(
            "PV_API_CALL_ACTION_FAILURE",
            hashMapOf(
                "ERROR_MESSAGE" to errorResponse?.message.toString(),
                "ERROR_CODE" to (errorResponse?.code ?: ""),
                "ACTION_ID" to (action.actionId ?: "")
            )
        )
        submitLoader?.dismiss()
        errorResponse?.let { vm.handleSnackBarError(it, vm.context) }
    }

    override fun onSuccess(successResponse: BaseSectionAction?) {
        vm.sendEvent(
            "PV_API_CALL_ACTION_SUCCESS",
            hashMapOf(
                "ACTION_ID" to (action.actionId ?: "")
            )
        )
        submitLoader?.dismiss()
        successResponse?.let {
            callback?.onSuccess()
            vm.handleAction(successResponse)
        } ?: run {
            callback?.onError(null)
            vm._showSnackBar.postValue(vm.context.getString(R.string.something_went_wrong))
        }
    }
}
