/*
 * Models a Gson-parsed SMS hurdle with retry meta; on visit, params built from the visitor's phone
 * number and user flag go to its SMS handler.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

internal data class SmsHurdleResponse(
    @Transient
    override var orchestrator: String,
    @SerializedName("hurdleType")
    override val hurdleType: String,
    @SerializedName("key")
    override val key: String,
    @SerializedName("async")
    override val async: Async?,
    @SerializedName("meta")
    override val meta: SmsHurdleMeta?,
    @SerializedName("hurdleValidationResp")
    override val hurdleValidationResponse: HurdleValidationResponse?,
    @Transient
    override var isNavigatable: Boolean

) : BaseHurdleResponse() {

    override fun visit(visitor: IHurdleVisitor) {
        visitor.smsHurdle(getHurdleInputViewParams(visitor.phoneNumber,visitor.isExistingUser))
    }
}
