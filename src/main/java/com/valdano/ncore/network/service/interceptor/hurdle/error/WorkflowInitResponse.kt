/*
 * Gson model of a workflow start result: an instance response and its validation outcome, both
 * nullable.
 */
package com.valdano.ncore.network.service.interceptor.hurdle.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valdano.hurdle.model.InstanceResponse

/**
 * The JSON key instanceResponseV2 fills the instanceResponse property.
 */
@Keep
data class WorkflowInitResponse(
    @SerializedName("instanceResponseV2")
    val instanceResponse: InstanceResponse?,
    @SerializedName("workflowInitValidationResponse")
    val workflowInitValidationResponse: WorkflowInitValidationResponse?
)
