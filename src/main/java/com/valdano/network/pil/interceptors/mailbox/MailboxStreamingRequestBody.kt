/*
 * Gson-serialized body pairing a timestamp with a request id under those exact JSON keys.
 */
package com.valdano.network.pil.interceptors.mailbox

import com.google.gson.annotations.SerializedName

data class MailboxStreamingRequestBody(
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("requestId")
    val requestId: String
)
