/*
 * Logs a caught Throwable through the contract's logger, then returns a fallback value whose shape
 * is chosen by the ExceptionTag: a failure response, a list holding one empty step list, or an
 * empty map.
 */
package com.valdano.harmony_core.exception

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step

object ExceptionHandler {
    @Suppress("UNCHECKED_CAST")
    internal fun <T> handleException(
        exceptionTag: ExceptionTag,
        tag: String,
        t: Throwable,
    ): T {
        // A Throwable with no message is logged and reported as the text "null".
        HarmonyCoreContract.getContract().provideLogger().error(tag, t.message.toString(), t)
        // The cast to T is unchecked, so the caller must ask for the type that matches its tag;
        // otherwise a ClassCastException appears where the result is used.
        return when (exceptionTag) {
            ExceptionTag.HARMONY_RESPONSE -> {
                FailureHarmonyResponse(
                    failureReason = FailureReason.GENERIC_RUNTIME_ERROR,
                    failureMsg = t.message.toString()
                )
            }

            ExceptionTag.LIST_LIST_STEP -> {
                // This is a list with one empty element, not an empty outer list.
                listOf(emptyList<Step>())
            }

            ExceptionTag.CONFIG_LIST_USE_CASE -> {
                FailureHarmonyResponse(
                    failureReason = FailureReason.GENERIC_RUNTIME_ERROR,
                    failureMsg = t.message.toString()
                )
            }

            ExceptionTag.MAP_HARMONY_RESPONSE -> {
                emptyMap<String, HarmonyResponse>()
            }
        } as T
    }
}
