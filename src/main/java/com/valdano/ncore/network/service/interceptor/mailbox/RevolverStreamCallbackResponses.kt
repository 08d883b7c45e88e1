/*
 * Gson model for a batch of stream callbacks; responses is null when the JSON lacks that key.
 */
package com.valdano.ncore.network.service.interceptor.mailbox

import com.google.gson.annotations.SerializedName

data class RevolverStreamCallbackResponses(
    @SerializedName("revolverRequestState")
    val revolverRequestState: String,
    @SerializedName("tagTimestamp")
    val tagTimestamp: Long,
    @SerializedName("responses")
    val responses: List<RevolverStreamCallbackResponse>?
)
