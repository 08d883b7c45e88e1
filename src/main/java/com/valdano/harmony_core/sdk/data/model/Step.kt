/*
 * Describes one step for Gson, mapped from short JSON keys: its id, its type, its ordered inputs
 * and optional processor, invocation point, resource and run settings.
 */
package com.valdano.harmony_core.sdk.data.model

import com.google.gson.annotations.SerializedName
import com.valdano.astral.request.RunType
import com.valdano.harmony_core.sdk.data.enums.StepType

/**
 * When built in code, the omitted strings default to empty and runType defaults to RUN.
 */
data class Step (
    @SerializedName("sid")
    val stepId: String,
    @SerializedName("sty")
    val stepType: StepType,
    @SerializedName("spid")
    val processorId: String = "",
    @SerializedName("sinvp")
    val invocationPoint: String = "",
    @SerializedName("lsin")
    val listOfStepInput: List<StepInput>,
    @SerializedName("sr")
    val resource: String = "",
    @SerializedName("rs")
    val runSignature: String = "",
    @SerializedName("rt")
    val runType: RunType = RunType.RUN
)
