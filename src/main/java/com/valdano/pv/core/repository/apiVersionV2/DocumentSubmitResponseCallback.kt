/*
 * Adapts the document-submit result for a ShadowResponseCallback. A non-null TemplateData becomes
 * onSuccess, and a null success becomes onError(null). Server error payloads are passed straight
 * on.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

internal class DocumentSubmitResponseCallback(
    private val callback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
) : ResponseCallback<TemplateData, GenericErrorResponse> {

    override fun onSuccess(successResponse: TemplateData?) {
        // Inside run, this is the non-null TemplateData. The elvis branch covers the case where
        // successResponse is null.
        successResponse?.run {
            callback.onSuccess(this)
        } ?: run {
            callback.onError(null)
        }
    }

    override fun onError(errorResponse: GenericErrorResponse?) {
        callback.onError(errorResponse)
    }
}
