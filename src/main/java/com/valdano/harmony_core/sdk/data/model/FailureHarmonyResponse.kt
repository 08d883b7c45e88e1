package com.valdano.harmony_core.sdk.data.model

import com.valdano.harmony_core.sdk.data.enums.FailureReason

/**
 * Defines failure response of harmony
 * [failureReason] Represents reason of failure by [FailureReason]
 * [failureMsg] Wrap other possible reason of failure
 *
 * isSuccess passed to [HarmonyResponse] is always false
 */
class FailureHarmonyResponse(
    val failureReason: FailureReason,
    val failureMsg: String = "DEFAULT"
) : HarmonyResponse(
    isSuccess = false
)
