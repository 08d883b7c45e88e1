/*
 * Sends success and error analytics events through an optional contract, replacing each missing
 * field with "EMPTY". The workflow type from the last success event is stored and reused in later
 * error events, so the order of calls changes what error events report.
 */
package com.valdano.pv.core.util.analytics

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.pv.core.contract.PVAnalyticsContract

class PVAnalyticsUtil(private val pvAnalyticsContract: PVAnalyticsContract?){

    /**
     * Stays null until a success event arrives, so an error logged first reports "EMPTY".
     */
    private var workflowType: String? = null

    fun logSuccessEvent(event:String, successResponse: TemplateData?) {
        // A success response with no template resets the stored type to null.
        workflowType = successResponse?.data?.template?.workflowType
        pvAnalyticsContract?.sendEvent(
            event = event,
            eventData = hashMapOf(
                Pair("SECTION_ID",successResponse?.data?.action?.mappingId ?: "EMPTY"),
                Pair("ACTION_TYPE", successResponse?.data?.action?.type ?: "EMPTY"),
                Pair("WORKFLOW_ID",successResponse?.data?.workflowId ?: "EMPTY"),
                Pair("WORKFLOW_TYPE",workflowType ?: "EMPTY"),
            )
        )
    }

    fun logErrorEvent(event:String, errorResponse: GenericErrorResponse?) {
        // When the contract is null, nothing is sent.
        pvAnalyticsContract?.sendEvent(
            event = event,
            eventData = hashMapOf(
                Pair("ERROR_CODE",errorResponse?.code ?: "EMPTY"),
                Pair("ERROR_MESSAGE", errorResponse?.message ?: "EMPTY"),
                Pair("WORKFLOW_TYPE", workflowType ?: "EMPTY"),
            )
        )
    }

}
