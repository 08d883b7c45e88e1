/*
 * Models a Gson-parsed session-validation hurdle; on visit, it builds input-view params from the
 * visitor's phone number and existing-user flag and sends them to the visitor's session-check
 * handler.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

internal data class  SessionHurdleResponse(
        @Transient
        override var orchestrator: String,
        @SerializedName("hurdleType")
        override val hurdleType: String,
        @SerializedName("key")
        override val key: String,
        @SerializedName("async")
        override val async: Async?,
        @SerializedName("hurdleValidationResp")
        override val hurdleValidationResponse: HurdleValidationResponse?,
        @Transient
        override var isNavigatable: Boolean

) : BaseHurdleResponse() {

        override fun visit(visitor: IHurdleVisitor) {
                getHurdleInputViewParams(visitor.phoneNumber,visitor.isExistingUser).let {
                        // The params' hurdle type is replaced with a fixed value, so the visitor
                        // gets the same type whatever hurdleType the JSON carried.
                        it.hurdleType = "SESSION_VALIDATOR"
                        visitor.sessionCheckHurdle(it)
                }
        }
}
