package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName

/**
 * The v2 login body: the temporary access token the host handed over.
 */
data class LogInRequest(
    @SerializedName("authToken")
    val authToken: String
)
