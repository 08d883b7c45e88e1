/*
 * Carries a workflow's identifiers and display options, with Gson JSON key names and Java
 * Serializable support.
 */
package com.valdano.pv.core.model.metadata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults are evaluated left to right, so apiMetaData is built from whatever workflowId was
 * passed, null included, and componentKitVersion falls back to 66 when omitted.
 */
data class PVMetaData(
    @SerializedName("workflowId")
    val workflowId: String? = null,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("workflowIntent")
    val workflowIntent: String,
    @SerializedName("workflowType")
    val workflowType: String,
    @SerializedName("showSummaryView")
    val showSummaryView: Boolean = false,
    @SerializedName("apiMetaData")
    val apiMetaData: APIMetaData = APIVersionV1(workflowId),
    @SerializedName("componentKitVersion")
    val componentKitVersion: Int = 66
) : Serializable
