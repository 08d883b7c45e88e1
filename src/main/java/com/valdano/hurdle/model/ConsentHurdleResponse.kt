/*
 * Consent hurdle parsed from JSON. Besides the shared fields, it carries consent ids and
 * consent-specific meta, routes itself to the visitor's consent handler, and passes post-execution
 * to the orchestrator's consent step.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor
import com.valdano.hurdle.contracts.IPostHurdleExecutionOrchestrator

data class ConsentHurdleResponse(
    override var orchestrator: String = "",
    @SerializedName("hurdleType") override val hurdleType: String,
    @SerializedName("key") override val key: String,
    @SerializedName("async") override val async: Async?,
    @SerializedName("meta") override val meta: ConsentHurdleMeta?,
    @SerializedName("consentDetailsList") val consentDetails: ConsentDetails,
    @SerializedName("hurdleValidationResp") override val hurdleValidationResponse: HurdleValidationResponse?,
    override var isNavigatable: Boolean
) : BaseHurdleResponse() {
    override fun visit(visitor: IHurdleVisitor) {
        visitor.consentHurdle(getHurdleInputViewParams(visitor.phoneNumber, visitor.isExistingUser))
    }
    override suspend fun postHurdleExecution(
        instanceResponse: InstanceResponse?,
        orchestrator: IPostHurdleExecutionOrchestrator
    ) {
        orchestrator.postConsentHurdleExecution(instanceResponse)
    }
}
