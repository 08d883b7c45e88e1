/*
 * Models a Gson-read OTP hurdle and turns it into input view parameters for a visitor. visit takes
 * the phone number and existing-user flag from the visitor, builds parameters through
 * getHurdleInputViewParams, and hands them to visitor.otpHurdle. The override keeps the base class
 * parameters and only sets the SMS retriever flag, picking its source by hurdleType.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.contracts.IHurdleVisitor

data class OtpHurdleResponse(
    @SerializedName("hurdleType") override val hurdleType: String,
    @SerializedName("key") override val key: String,
    @SerializedName("async") override val async: Async?,
    @SerializedName("chimeraKey") val chimeraKey: String?,
    @SerializedName("smsRetrieverApiEnabled") val smsRetrieverApiEnabled: Boolean = false,
    @SerializedName("meta") override val meta: OtpHurdleMeta?,
    @SerializedName("hurdleValidationResp") override val hurdleValidationResponse: HurdleValidationResponse?,
    override var orchestrator: String = "",
    override var isNavigatable: Boolean
) : BaseHurdleResponse() {
    override fun visit(visitor: IHurdleVisitor) {
        visitor.otpHurdle(getHurdleInputViewParams(visitor.phoneNumber, visitor.isExistingUser))
    }

    /**
     * A hurdleType other than OTP or OTP_V2 whose meta or appMetaData is null gets false for the
     * flag.
     */
    override fun getHurdleInputViewParams(phoneNumber: String, isReturningUser: Boolean) =
        super.getHurdleInputViewParams(phoneNumber, isReturningUser).apply {
            // Older OTP hurdle types carry the flag at top level; the others carry it in the app meta data
            this.smsRetrieverApiEnabled =
                when (hurdleType) {
                    "OTP", "OTP_V2" -> this@OtpHurdleResponse.smsRetrieverApiEnabled
                    else -> this@OtpHurdleResponse.meta?.appMetaData?.smsRetrieverApiEnabled
                        ?: false
                }
        }
}
