/*
 * Immutable state for the code-entry screen; defaults show the resend countdown at 01:00 with no
 * error.
 */
package com.daltavia.login.ui.verifyOtp

data class OtpState
    (val otp: String = "", val loading: Boolean = false, val showResendCountdown: Boolean = true,
    val resendTimeRemaining:String = "01:00",
    val showError: Boolean = false,
    val errorMsg: String = "")
