/*
 * Turns a TemplateData reply into the BaseSectionAction it carries, for a ShadowResponseCallback
 * typed on actions. A null reply becomes onError(null), and server errors pass through unchanged.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

internal class HandleApiCallActionResponseCallback(
    private val shadowResponseCallback: ShadowResponseCallback<BaseSectionAction, GenericErrorResponse>
) : ResponseCallback<TemplateData, GenericErrorResponse> {
    override fun onSuccess(successResponse: TemplateData?) {
        if (successResponse != null) {
            // The safe call means onSuccess gets null, not an error, when the reply has no data or
            // its data has no action.
            shadowResponseCallback.onSuccess(successResponse.data?.action)
        } else {
            shadowResponseCallback.onError(null)
        }
    }

    override fun onError(errorResponse: GenericErrorResponse?) {
        shadowResponseCallback.onError(errorResponse)
    }
}
