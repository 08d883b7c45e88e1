package com.valdano.pv.core.model.metadata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Which API the workflow talks to: "v1" (the host's network contract) or "v2" (the SDK's own stack).
 */
sealed class APIMetaData(
    @SerializedName("apiVersion")
    val apiVersion: String
) : Serializable
