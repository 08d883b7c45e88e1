/*
 * Gson-mapped, serializable result of one evaluation, keyed by JSON field names; root is declared
 * non-null, while flatNodes, rootCrisp and version are nullable.
 */
package com.valdano.sdk.chimera.vault.response

import com.google.gson.annotations.SerializedName
import com.valdano.sdk.chimera.vault.models.KnFlatNode

import java.io.Serializable
import java.util.HashMap

/**
 * flatNodes is a HashMap, so each string key maps to one KnFlatNode.
 */
data class KnEvaluateResonse(@SerializedName("root")
                             val root: String,
                             @SerializedName("flatNodes")
                             val flatNodes: HashMap<String, KnFlatNode>?,
                             @SerializedName("rootCrisp")
                             val rootCrisp: String?,
                             @SerializedName("version")
                             val version: Long?) : Serializable
