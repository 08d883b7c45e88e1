/*
 * Holds the workflow metadata for a section flow and uses it to build outgoing section requests.
 * initMetaData must run before any other member except getServiceName, because metaData is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException. Submit and refresh
 * requests carry the workflow and user ids only when the API version is exactly "v1".
 * getGenericRequest turns a validation action into a request string by rendering a Handlebars
 * template against a string map.
 */
package com.valdano.pv.core.repository

import com.github.jknack.handlebars.Context
import com.github.jknack.handlebars.EscapingStrategy
import com.github.jknack.handlebars.Handlebars
import com.github.jknack.handlebars.Template
import com.github.jknack.handlebars.context.FieldValueResolver
import com.github.jknack.handlebars.context.JavaBeanValueResolver
import com.github.jknack.handlebars.context.MapValueResolver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.request.section.ISectionRequest
import com.valdano.base.section.model.request.section.SectionRefreshRequest
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.pv.core.PVNetworkConfiguration
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.model.request.PVSectionSubmitRequest

import java.util.HashMap

class PVCoreRepositoryMetaDataHelper constructor() {

    private lateinit var metaData: PVMetaData

    fun initMetaData(metaData: PVMetaData) {
        this.metaData = metaData
    }

    fun getWorkflowId(): String {
        // A null workflowId is returned as an empty string, so callers never see null.
        return metaData.workflowId ?: ""
    }

    fun getWorkflowIntent(): String {
        return metaData.workflowIntent
    }

    fun getComponentKitVersion(): Int {
        return metaData.componentKitVersion
    }

    fun showSummaryView(): Boolean {
        return metaData.showSummaryView
    }

    fun getAPIVersion(): String {
        return metaData.apiMetaData.apiVersion
    }

    fun getServiceName(): String {
        // Falls back to "pvcore" when the network configuration has no service name.
        return PVNetworkConfiguration.serviceName ?: "pvcore"
    }

    fun enhanceSectionSubmitRequest(inputData: SectionSubmitRequest.SectionInputData): ISectionRequest {
        val pvSectionSubmitRequest = PVSectionSubmitRequest()
        pvSectionSubmitRequest.componentKitVersion = metaData.componentKitVersion
        pvSectionSubmitRequest.intent = metaData.workflowIntent
        // The comparison is exact and case-sensitive, so "V1" or "v2" sends no workflow or user
        // id.
        if ("v1" == getAPIVersion()) {
            pvSectionSubmitRequest.setWorkflowId(metaData.workflowId)
            pvSectionSubmitRequest.setUserId(metaData.userId)
        }
        pvSectionSubmitRequest.setSectionInputData(inputData)
        return pvSectionSubmitRequest
    }

    /**
     * Returns null when the action has no validation context or that context parses to null.
     * Otherwise the JSON of validationRequestContext is the template, and its placeholders are
     * filled from the parsed string map.
     */
    fun getGenericRequest(gson: Gson, action: ValidationAction): String? {
        val validationActionContext: String? =
            action.actionMetaData?.getValidationActionContext()
        val components: HashMap<String, String>? = if(validationActionContext != null)
            gson.fromJson<HashMap<String, String>>(
                validationActionContext,
                object : TypeToken<HashMap<String, String>>() {}.type,
            )
        else
            null
        val requestString: String?
        if (components != null) {
            val templateIn = gson.toJson(action.validationRequestContext)
            // The escaping strategy JSON-encodes each value and strips the outer quotes. For
            // example, a value containing a double quote comes out with a backslash before that
            // quote. A substituted value therefore stays valid inside the JSON string literal it
            // lands in.
            val template: Template = Handlebars().with(EscapingStrategy { value ->
                val quoted = gson.toJson(value.toString())
                quoted.substring(1, quoted.length - 1)
            }).compileInline(templateIn)
            requestString = template.apply(getHandlebarContext(components))
        } else {
            requestString = null
        }
        return requestString
    }

    /**
     * The map is the root context, so a placeholder such as {{key}} resolves to components["key"]
     * through MapValueResolver.
     */
    private fun getHandlebarContext(components: Map<String, String>): Context {
        return Context.newBuilder(components).resolver(
            JavaBeanValueResolver.INSTANCE,
            MapValueResolver.INSTANCE,
            FieldValueResolver.INSTANCE,
        ).build()
    }

    /**
     * mappingId and the input data are always set. The user and workflow ids are added only for
     * API version "v1".
     */
    fun getRefreshSectionRequest(
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData,
        mappingId: String
    ): ISectionRequest {
        val sectionRefreshRequest = SectionRefreshRequest()
        if ("v1" == getAPIVersion()) {
            sectionRefreshRequest.setUserId(metaData.userId)
            sectionRefreshRequest.setWorkflowId(metaData.workflowId)
        }
        sectionRefreshRequest.setMappingId(mappingId)
        sectionRefreshRequest.setSectionRefreshInputData(sectionRefreshInputData)
        return sectionRefreshRequest
    }
}
