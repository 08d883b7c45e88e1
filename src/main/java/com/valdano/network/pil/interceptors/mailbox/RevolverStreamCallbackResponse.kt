/*
 * Gson model for one streamed callback entry: a required response timestamp, plus an optional task
 * request id and an untyped body.
 */
package com.valdano.network.pil.interceptors.mailbox

import com.google.gson.annotations.SerializedName

data class RevolverStreamCallbackResponse(
    @SerializedName("responseTimestamp")
    var responseTimestamp: Long,

    @SerializedName("taskRequestId")
    var taskRequestId: String? = null,

    @SerializedName("body")
    var body: Any? = null
)
