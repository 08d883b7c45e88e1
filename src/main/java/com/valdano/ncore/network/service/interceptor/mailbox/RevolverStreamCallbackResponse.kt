/*
 * One streamed callback entry read by Gson; the timestamp and task id are private, so only the
 * untyped body is readable outside.
 */
package com.valdano.ncore.network.service.interceptor.mailbox

import com.google.gson.annotations.SerializedName

data class RevolverStreamCallbackResponse(
    @SerializedName("responseTimestamp")
    private var responseTimestamp: Long,
    @SerializedName("taskRequestId")
    private var taskRequestId: String?,
    @SerializedName("body")
    val body: Any?) {
}
