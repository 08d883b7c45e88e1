package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName
import com.valdano.sdk.chimera.vault.request.KnEvaluateRequest
import com.valdano.sdk.chimera.vault.response.KnEvaluateResonse
import java.io.Serializable

/**
 * Response structure for Chimera downloader.
 *
 * @property listKnEvaluateResponse Chimera evaluate response
 * @property listKnFailedRequest Chimera failed evaluate request
 * @property listKnPendingRequest Chimera pending evaluate request
 *
 */
data class ChimeraDownloaderResponse(
    @SerializedName("listKnEvaluateResponse")
    val listKnEvaluateResponse: ArrayList<KnEvaluateResonse>,
    @SerializedName("listKnFailedRequest")
    val listKnFailedRequest: ArrayList<KnEvaluateRequest>,
    @SerializedName("listKnPendingRequest")
    val listKnPendingRequest: ArrayList<KnEvaluateRequest>
) : Serializable
