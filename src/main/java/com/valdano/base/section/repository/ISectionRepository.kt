/*
 * Declares the section operations a repository must provide: fetching and submitting section
 * templates, validating actions, refreshing sections, checking and resending OTPs, and uploading
 * media. No method returns a value; each reports its outcome through a ShadowResponseCallback
 * whose two type arguments give the success and error payloads. Most use TemplateData with
 * GenericErrorResponse. refreshSection and onMediaUpload have their own result types.
 */
package com.valdano.base.section.repository

import com.valdano.base.section.model.MultiPartErrorResponse
import com.valdano.base.section.model.SectionRefreshResponse
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.section.SectionRefreshRequest
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData

interface ISectionRepository {

    fun fetchTemplate(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
    )

    fun actionValidate(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        action: ValidationAction)

    fun submitSection(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        sectionInputData: SectionSubmitRequest.SectionInputData
    )

    /**
     * This is the only method with a default argument, so isMultiPartRequest is false unless the
     * caller passes true. Kotlin does not let overriding methods restate a default. Errors here
     * arrive as MultiPartErrorResponse rather than GenericErrorResponse.
     */
    fun refreshSection(
        shadowResponseCallback: ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse>,
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData,
        url: String,
        mappingId: String,
        isMultiPartRequest: Boolean = false
    )

    fun validateOtp(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        otp: String,
        validateUrl: String
    )

    fun resendOtp(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        resendOtpUrl: String
    )

    /**
     * Unlike the others, this method takes the callback last, and a successful call delivers a
     * DocumentMetaData.
     */
    fun onMediaUpload(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>
    )
}
