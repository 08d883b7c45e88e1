/*
 * Bridges the template-fetch result to a ShadowResponseCallback and records analytics along the
 * way. Every outcome logs an event first: PV_INIT_SUCCESS with the data, or PV_INIT_ERROR with the
 * error or null. After logging, it forwards the outcome. Because pvAnalyticsUtil is read with a
 * safe call, a missing analytics helper skips logging but still lets the result through.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.network.base.pil.response.ResponseCallback

internal class FetchTemplateResponseCallback(
    private val repository: PVCoreRepositoryV2,
    private val shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
) : ResponseCallback<TemplateData, GenericErrorResponse> {
    /**
     * A null success, for example from a failed parse, counts as an init error, both in analytics
     * and in the forwarded call.
     */
    override fun onSuccess(successResponse: TemplateData?) {
        if (successResponse != null) {
            //Logging PV init success event
            repository.pvAnalyticsUtil?.logSuccessEvent(
                "PV_INIT_SUCCESS", successResponse
            )
            shadowResponseCallback.onSuccess(successResponse)
        } else {
            //Logging PV init error event
            repository.pvAnalyticsUtil?.logErrorEvent("PV_INIT_ERROR", null)
            shadowResponseCallback.onError(null)
        }
    }

    /**
     * The event is logged before forwarding, so analytics sees the error even if the shadow
     * callback throws.
     */
    override fun onError(errorResponse: GenericErrorResponse?) {
        //Logging PV init error event
        repository.pvAnalyticsUtil?.logErrorEvent("PV_INIT_ERROR", errorResponse)
        shadowResponseCallback.onError(errorResponse)
    }
}
