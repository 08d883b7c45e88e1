/*
 * Immutable Gson model holding an auth token, a refresh token and an expiresAt number; @field:
 * puts each name on the backing field Gson reads.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AuthTokenResponse(
    @field:SerializedName("authToken") val authToken: String,
    @field:SerializedName("refreshToken") val refreshToken: String,
    @field:SerializedName("expiresAt") val expiresAt: Long
) : Serializable
