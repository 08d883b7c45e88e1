/*
 * Handles the result of an OCR request. On success, any action in the returned template data goes
 * to the section view model with a null second argument. The optional loader is dismissed on both
 * outcomes, and errors need no other handling.
 */
package com.valdano.pv.core.viewmodel

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.viewFactory.SubmitLoaderFactory

class PerformOcrCallback(
    val loader: SubmitLoaderFactory.ISubmitLoader?,
    val vm: PhonePeVerifiedVM
) : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
    override fun onSuccess(successResponse: TemplateData?) {
        // Nothing is handled when the response, its data or its action is null.
        successResponse?.data?.action?.let { vm.section.sectionViewModel.handleAction(it , null) }
        loader?.dismiss()
    }

    override fun onError(errorResponse: GenericErrorResponse?) {
        loader?.dismiss()
    }
}
