/*
 * Gson-mapped PIN hurdle response that dispatches itself to a visitor, handing over view
 * parameters built from the visitor's phone number and existing-user flag.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

data class MpinHurdleResponse(
        override var orchestrator: String = "",
        @SerializedName("hurdleType") override val hurdleType: String,
        @SerializedName("key") override val key: String,
        @SerializedName("async")  override val async: Async?,
        @SerializedName("meta") override val meta: PinHurdleMeta?,
        @SerializedName("hurdleValidationResp") override val hurdleValidationResponse: HurdleValidationResponse?,
        override var isNavigatable: Boolean
) : BaseHurdleResponse() {

    /**
     * Relies on the inherited getHurdleInputViewParams, since this class does not override it.
     */
    override fun visit(visitor: IHurdleVisitor) {
    visitor.pinHurdle(getHurdleInputViewParams(visitor.phoneNumber, visitor.isExistingUser))
    }

}
