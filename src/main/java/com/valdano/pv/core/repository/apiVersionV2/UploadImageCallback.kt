/*
 * Forwards upload-image results of type DocumentMetaData to a ShadowResponseCallback, turning the
 * nullable success of ResponseCallback into a non-null value.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.network.base.pil.response.ResponseCallback

class UploadImageCallback(
    private val shadowResponseCallback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>
) : ResponseCallback<DocumentMetaData, GenericErrorResponse> {

    override fun onSuccess(successResponse: DocumentMetaData?) {
        // When the decoded DocumentMetaData is null, the upload is reported through onError(null),
        // so no success without metadata reaches the caller.
        successResponse?.also {
            shadowResponseCallback.onSuccess(it)
        } ?: shadowResponseCallback.onError(null)
    }

    override fun onError(errorResponse: GenericErrorResponse?) {
        shadowResponseCallback.onError(errorResponse)
    }
}
