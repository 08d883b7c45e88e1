/*
 * Gson model for a batch of streamed callback entries, carrying a request state string and a tag
 * timestamp; the list may be null.
 */
package com.valdano.network.pil.interceptors.mailbox

import com.google.gson.annotations.SerializedName

data class RevolverStreamCallbackResponses(
    @SerializedName("revolverRequestState")
    var revolverRequestState: String,
    @SerializedName("tagTimestamp")
    var tagTimestamp: Long,
    @SerializedName("responses")
    var responses: MutableList<RevolverStreamCallbackResponse>?
)
