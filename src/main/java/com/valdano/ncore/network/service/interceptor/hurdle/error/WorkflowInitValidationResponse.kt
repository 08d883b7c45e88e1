/*
 * Gson model of workflow start validation: error messages, missing headers and hurdle elements,
 * and a success flag.
 */
package com.valdano.ncore.network.service.interceptor.hurdle.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * If a list key is absent, Gson's reflection leaves that property null despite its type.
 */
@Keep
data class WorkflowInitValidationResponse(
    @SerializedName("initErrorMessage")
    val initErrorMessage: List<String>,
    @SerializedName("missingHeaders")
    val missingHeaders: List<String>,
    @SerializedName("missingHurdleElements")
    val missingHurdleElements: List<String>,
    @SerializedName("success")
    val success: Boolean
)
