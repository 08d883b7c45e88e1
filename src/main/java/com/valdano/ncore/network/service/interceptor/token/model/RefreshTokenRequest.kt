/*
 * Gson body carrying a prefix, the current token and a refresh token under JSON names matching the
 * fields.
 */
package com.valdano.ncore.network.service.interceptor.token.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("prefix")
    private val prefix: String,
    @SerializedName("currentToken")
    private val currentToken: String,
    @SerializedName("refreshToken")
    private val refreshToken: String
)
