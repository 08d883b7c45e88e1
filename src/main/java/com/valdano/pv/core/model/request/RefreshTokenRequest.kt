package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName

/**
 * The v2 token refresh body: the current token and its refresh token.
 */
data class RefreshTokenRequest(
    @SerializedName("currentToken")
    val currentToken: String,
    @SerializedName("refreshToken")
    val refreshToken: String
)
