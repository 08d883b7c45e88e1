/*
 * Acknowledgement hurdle response parsed by Gson, with most fields read from the JSON names given
 * in their SerializedName annotations.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

data class AcknowledgementHurdleResponse(
    override var orchestrator: String = "",
    @SerializedName("hurdleType")
        override val hurdleType: String,
    @SerializedName("key")
        override val key: String,
    @SerializedName("async")
    override val async: Async?,
    @SerializedName("metaDetails")val metaDetails: HurdleConfigDetails?,
    @SerializedName("hurdleValidationResp")
        override val hurdleValidationResponse: HurdleValidationResponse?,
    override var isNavigatable: Boolean
) : BaseHurdleResponse() {
    /**
     * Double dispatch: builds input view params from the visitor's phone number and existing-user
     * flag, then passes them to the visitor's acknowledgement handler.
     */
    override fun visit(visitor: IHurdleVisitor) {
        visitor.acknowledgementHurdle(getHurdleInputViewParams(visitor.phoneNumber, visitor.isExistingUser))
    }
}
