/*
 * Gson envelope that wraps the server time Data with a success flag.
 */
package com.valdano.realtime.models

import com.google.gson.annotations.SerializedName

data class ServerTimeResponse(
    @field:SerializedName("data")
    val data: Data,
    @field:SerializedName("success")
    private val success: Boolean
)
