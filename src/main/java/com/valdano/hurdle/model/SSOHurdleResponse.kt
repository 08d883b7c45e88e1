/*
 * Describes an SSO hurdle read from JSON and hands it to a visitor. The orchestrator and
 * isNavigatable fields are mutable vars.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

data class SSOHurdleResponse(
    override var orchestrator: String = "",
    @SerializedName("hurdleType")
    override val hurdleType: String,
    @SerializedName("key")
    override val key: String,
    @SerializedName("async")
    override val async: Async?,
    @SerializedName("meta")
    override val meta: SSOHurdleMeta?,
    @SerializedName("hurdleValidationResp")
    override val hurdleValidationResponse: HurdleValidationResponse?,
    override var isNavigatable: Boolean
) : BaseHurdleResponse() {
    override fun visit(visitor: IHurdleVisitor) {
        // The visitor's phone number and existing-user flag build the input view parameters, which
        // go straight to its ssoHurdle callback.
        visitor.ssoHurdle(getHurdleInputViewParams(visitor.phoneNumber, visitor.isExistingUser))
    }
}
