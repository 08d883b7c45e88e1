/*
 * Bridges OTP validation results from ResponseCallback to ShadowResponseCallback, passing errors
 * through unchanged and only non-null TemplateData to onSuccess.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

class ValidateOtpCallback(
    private val shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
) : ResponseCallback<TemplateData, GenericErrorResponse> {

    override fun onSuccess(successResponse: TemplateData?) {
        // A null TemplateData success, such as one from an unparseable body, is converted into
        // onError with no error details.
        successResponse?.also {
            shadowResponseCallback.onSuccess(it)
        } ?: shadowResponseCallback.onError(null)
    }

    override fun onError(errorResponse: GenericErrorResponse?) {
        shadowResponseCallback.onError(errorResponse)
    }
}
