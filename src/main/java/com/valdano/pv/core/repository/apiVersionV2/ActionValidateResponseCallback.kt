/*
 * Forwards validate-action results to a ShadowResponseCallback, which only ever gets a non-null
 * TemplateData on success. A null success, for example after a parse failure, is reported as
 * onError(null). Server errors pass through unchanged.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

internal class ActionValidateResponseCallback(
    private val shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
) : ResponseCallback<TemplateData, GenericErrorResponse> {
    override fun onSuccess(successResponse: TemplateData?) {
        if (successResponse != null) {
            shadowResponseCallback.onSuccess(successResponse)
        } else {
            // There is no error body to give here, so null tells the receiver that the success
            // reply was unusable.
            shadowResponseCallback.onError(null)
        }
    }

    override fun onError(errorResponse: GenericErrorResponse?) {
        shadowResponseCallback.onError(errorResponse)
    }
}
