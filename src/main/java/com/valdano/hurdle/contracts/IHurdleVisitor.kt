package com.valdano.hurdle.contracts

import com.valdano.hurdle.model.HurdleViewInputParams
import com.valdano.hurdle.model.NavigateHurdleResponse

/**
 * Implementers must supply otpHurdle, acknowledgementHurdle, pinHurdle, phoneNumber and
 * isExistingUser. Every other hurdle method defaults to doing nothing, so those hurdle types are
 * silently ignored unless overridden.
 */
interface IHurdleVisitor {
    fun otpHurdle(hurdleInputViewParams: HurdleViewInputParams)

    fun consentHurdle(hurdleInputViewParams: HurdleViewInputParams) {
        // No-op by default.
    }

    fun acknowledgementHurdle(hurdleInputViewParams: HurdleViewInputParams)

    fun sessionCheckHurdle(hurdleInputViewParams: HurdleViewInputParams) {
        // No-op by default.
    }

    fun smsHurdle(hurdleInputViewParams: HurdleViewInputParams){
        // to be added

    }

    fun ssoHurdle(hurdleInputViewParams: HurdleViewInputParams){
        // to be added

    }

    fun undefinedHurdle(){

    }

    fun pinHurdle(hurdleInputViewParams: HurdleViewInputParams)

    val phoneNumber: String

    val isExistingUser: Boolean

    fun navigateHurdle(hurdleResponse: NavigateHurdleResponse) {
        // Used to navigate to a screen with some information
        // to be added
    }
}
