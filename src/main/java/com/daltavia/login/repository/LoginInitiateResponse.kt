/*
 * Pairs a success flag with the login initiation data, and @Keep preserves it under shrinking.
 */
package com.daltavia.login.repository

import androidx.annotation.Keep

@Keep
data class LoginInitiateResponse(
    val success: Boolean,
    val data: LoginInitiateResponseData
)
