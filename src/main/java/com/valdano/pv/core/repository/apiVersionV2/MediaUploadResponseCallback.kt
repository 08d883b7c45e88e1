/*
 * Forwards both outcomes unchanged to a ShadowResponseCallback, so a null DocumentMetaData reaches
 * onSuccess instead of being turned into an error, as the TemplateData adapters here do.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.network.base.pil.response.ResponseCallback

class MediaUploadResponseCallback(
  private val callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>,
) : ResponseCallback<DocumentMetaData?, GenericErrorResponse?> {

  override fun onSuccess(successResponse: DocumentMetaData?) {
    callback.onSuccess(successResponse)
  }

  override fun onError(errorResponse: GenericErrorResponse?) {
    callback.onError(errorResponse)
  }
}
