/*
 * Gson-mapped response carrying a list of navigable hurdle groups, which visiting hands to the
 * visitor as the whole object rather than as view parameters. Gson skips orchestrator and
 * isNavigatable because they are @Transient, so code has to set them.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

data class NavigateHurdleResponse(
        @SerializedName("hurdles") val hurdles: List<NavigateHurdles>,
        @SerializedName("hurdleType") override val hurdleType: String,
        @SerializedName("key") override val key: String,
        @SerializedName("async")  override val async: Async?,
        @SerializedName("hurdleValidationResp") override val hurdleValidationResponse: HurdleValidationResponse?,
        @Transient override var orchestrator: String,
        @Transient override var isNavigatable: Boolean
) : BaseHurdleResponse() {

    override fun visit(visitor: IHurdleVisitor) {
        visitor.navigateHurdle(this)
    }

    /**
     * Always sets isNavigatable to true, whatever this object's field holds; for example, phone p
     * with returning user true gives params {p, true, navigatable true}.
     */
    override fun getHurdleInputViewParams(phoneNumber: String, isReturningUser: Boolean): HurdleViewInputParams {
        val hurdleViewInputParams = HurdleViewInputParams()
        hurdleViewInputParams.isReturningUser = isReturningUser
        hurdleViewInputParams.isNavigatable = true
        hurdleViewInputParams.phoneNumber = phoneNumber
        return hurdleViewInputParams
    }


}
