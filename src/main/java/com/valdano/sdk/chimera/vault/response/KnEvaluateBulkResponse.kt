/*
 * Gson-mapped, serializable bulk evaluation result: evaluated responses under "evaluations" and
 * the requests left unevaluated under "unevaluated".
 */
package com.valdano.sdk.chimera.vault.response

import com.google.gson.annotations.SerializedName
import com.valdano.sdk.chimera.vault.request.KnEvaluateRequest

import java.io.Serializable

data class KnEvaluateBulkResponse(
    @SerializedName("evaluations") val evaluations: List<KnEvaluateResonse>,
    @SerializedName("unevaluated") val unevaluated: List<KnEvaluateRequest>
) : Serializable
