/*
 * Adapts results to a ShadowResponseCallback whose onSuccess only takes a non-null TemplateData: a
 * present body is passed on, while a null body and every error reach onError.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

class ResendOtpResponseCallback(
  private val shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
) : ResponseCallback<TemplateData, GenericErrorResponse> {

  // A missing success body is reported as an error
  override fun onSuccess(successResponse: TemplateData?) {
    if (successResponse != null) {
      shadowResponseCallback.onSuccess(successResponse)
    } else {
      // Null carries no error details, so the receiver cannot tell this case from an error that
      // has no parsed body.
      shadowResponseCallback.onError(null)
    }
  }

  override fun onError(errorResponse: GenericErrorResponse?) {
    shadowResponseCallback.onError(errorResponse)
  }
}
