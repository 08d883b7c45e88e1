/*
 * Pairs an access token with its refresh token, and @Keep spares it from shrinking.
 */
package com.daltavia.login.repository

import androidx.annotation.Keep

@Keep
data class JwtToken(
    val token: String,
    val refresh_token: String
)
