/*
 * A sealed set of OTP screen events, so a handler can switch over them exhaustively. Auto-fetch,
 * resend and verify carry a Context and the phone number.
 */
package com.daltavia.login.ui.verifyOtp

import android.content.Context

sealed interface OtpAction {
    data class OnOTPAutoFetch(
        val context: Context,
        val phoneNumber: String,
        val message: String,
        private val otpToken: String
    ) : OtpAction

    data class OnOtpEnter(val otp: String) : OtpAction
    data object RunResendOTPTimer : OtpAction
    data class OnResendOtp(private val context: Context, val phoneNumber: String) : OtpAction
    data class OnVerifyOtp(
        val context: Context,
        val phoneNumber: String,
        val otp: String
    ) : OtpAction
}
