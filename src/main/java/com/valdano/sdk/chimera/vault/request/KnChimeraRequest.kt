/*
 * Serializable request body that bundles a size limit, a list of per-key evaluation requests and
 * an app context map whose values may be null.
 */
package com.valdano.sdk.chimera.vault.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KnChimeraRequest(
    @SerializedName("maxSize")
    var maxSize: Int,

    @SerializedName("keyCrisp")
    var keyCrisp: ArrayList<KnEvaluateRequest>,

    @SerializedName("appContext")
    var appContext: Map<String, Any?>
):Serializable
