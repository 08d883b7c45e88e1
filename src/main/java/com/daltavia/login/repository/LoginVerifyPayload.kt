/*
 * Request body for the OTP verify call, built by LoginRepository.verifyOtp with fixed type and
 * profile values.
 */
package com.daltavia.login.repository

import androidx.annotation.Keep

@Keep
data class LoginVerifyPayload(
    val type: String,
    val heimdallProfile: String,
    val deviceFingerprint: String,
    val clientContext: String,
    val phoneNumber: String,
    val otp: String,
    val token: String
)
