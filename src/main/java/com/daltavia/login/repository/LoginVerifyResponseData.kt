/*
 * Data inside LoginVerifyResponse, holding the token, refresh token, user id and prefix strings.
 */
package com.daltavia.login.repository

import androidx.annotation.Keep

@Keep
data class LoginVerifyResponseData(
    val token: String,
    val refreshToken: String,
    val userId: String,
    val prefix: String
)
