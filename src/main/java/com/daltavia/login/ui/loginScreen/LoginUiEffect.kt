/*
 * One-off login effect that carries the phone number and token for navigating to OTP verification.
 */
package com.daltavia.login.ui.loginScreen

sealed interface LoginUiEffect {
    data class NavigateToVerifyOtp(val phoneNumber: String, val otpToken: String) : LoginUiEffect
}
