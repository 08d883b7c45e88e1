/*
 * Wraps a ShadowResponseCallback for section refreshes, stamping each parsed success with a
 * COMPLETED loading state before passing it on, and turning a null success into an error with no
 * details.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.MultiPartErrorResponse
import com.valdano.base.section.model.SectionRefreshResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

class RefreshSectionResponseCallback(
  private val shadowResponseCallback: ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse>,
) : ResponseCallback<SectionRefreshResponse?, MultiPartErrorResponse?> {

  // Marks the section as loaded; a missing body is reported as an error
  override fun onSuccess(successResponse: SectionRefreshResponse?) {
    // Stamping comes before delivery, so the receiver already sees the completed state; the ?.
    // call skips it when the body is null.
    successResponse?.setLoadingState("COMPLETED")
    if (successResponse != null) {
      shadowResponseCallback.onSuccess(successResponse)
    } else {
      shadowResponseCallback.onError(null)
    }
  }

  override fun onError(errorResponse: MultiPartErrorResponse?) {
    shadowResponseCallback.onError(errorResponse)
  }
}
