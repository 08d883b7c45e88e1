/*
 * Gson model of a hurdle error body: a workflow id paired with the nested hurdle details.
 */
package com.valdano.ncore.network.service.interceptor.hurdle.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AceHurdleErrorResponse(
    @SerializedName("workflowId")
    val workflowId: String,
    @SerializedName("hurdleResponse")
    val hurdleResponse: HurdleResponse
)
