package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * @suppress
 */
data class InstanceResponse(
    @SerializedName("instanceId") val instanceId: String,
    @SerializedName("hurdleResponses") val hurdleResponses: ConcurrentLinkedQueue<BaseHurdleResponse>? = null,
    @SerializedName("instanceState") val instanceState: String? = null,
    @SerializedName("handshakeKey") val handshakeKey: String? = null,
    @SerializedName("errorCode") val errorCode: String?,
    @SerializedName("url") var url: String?,
) : HurdleResponse()
