/*
 * Declares the repository contract for a verification section flow, extending ISectionRepository
 * with OCR, liveness result submission, image upload, document submission, generic API-call
 * actions and a suspending edge call. The first five report results asynchronously through a
 * ShadowResponseCallback that pairs a success model with GenericErrorResponse.
 * makeNetworkCallForEdge instead returns its result directly to a coroutine caller.
 */
package com.valdano.pv.core.repository

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.base.section.repository.ISectionRepository
import com.valdano.harmony_internal.sdk.data.NetworkHelperResponse
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.PVAPICallContext
import com.valdano.pv.core.model.request.LivenessSubmitRequest

import java.util.HashMap

internal interface IPhonePeVerifiedRepository : ISectionRepository {

    fun performOCR(
        responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        action: InitiateOCRAction,
    )

    fun harmonyResultSubmit(
        request: LivenessSubmitRequest,
        apiContext: PVAPICallContext,
        responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
    )

    /**
     * Unlike the other callbacks, success here delivers DocumentMetaData rather than TemplateData.
     */
    fun uploadImage(
        uploadUrl: String,
        imagePath: String,
        callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>,
    )

    fun documentSubmit(
        submitUrl: String,
        documentId: String,
        callback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
    )

    /**
     * subscribedFieldDataMap may be null, so implementations must handle a missing map. Success
     * yields a BaseSectionAction for the caller to run next, not a template.
     */
    fun handleAPICallAction(
        action: APICallAction,
        subscribedFieldDataMap: HashMap<String, FieldData>?,
        shadowResponseCallback: ShadowResponseCallback<BaseSectionAction, GenericErrorResponse>
    )

    /**
     * Both the body and the result are nullable, so callers must handle a null response.
     */
    suspend fun <T> makeNetworkCallForEdge(endpoint: String, body: T?): NetworkHelperResponse?
}
