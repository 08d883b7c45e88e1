/*
 * Adapts the nullable ResponseCallback contract to a ShadowResponseCallback whose success path
 * only receives a non-null TemplateData, while error results, including null ones, pass through
 * unchanged.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

class HarmonyResultSubmitResponseCallback(
  private val responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
) : ResponseCallback<TemplateData?, GenericErrorResponse?> {

  // A missing success body is reported as an error
  override fun onSuccess(successResponse: TemplateData?) {
    if (successResponse != null) {
      responseCallback.onSuccess(successResponse)
    } else {
      // The wrapped callback cannot tell this case from an error response whose body gave no
      // parsed object, since both arrive as onError(null).
      responseCallback.onError(null)
    }
  }

  override fun onError(errorResponse: GenericErrorResponse?) {
    responseCallback.onError(errorResponse)
  }
}
