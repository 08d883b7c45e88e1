/*
 * Reports the start and end of each flow to the lifecycle handler from HarmonyCoreContract, and
 * sends every failure response it handles to HarmonyAnalytics. processResult turns any response
 * into an end callback, sending the analytics event first when the response is a failure.
 * runInsideTimeout runs a block under a time limit and turns a timeout into a
 * FailureHarmonyResponse instead of an exception.
 */
package com.valdano.harmony_core.processing

import com.valdano.harmony_core.analytics.HarmonyAnalytics
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Helper class which is used by Coordinator
 */
internal object CoordinatorHelper {

    /**
     * method to inform client on start of any flow
     */
    fun onFlowStart(useCaseId: String, triggerSrc: TriggerSrc) {
        HarmonyCoreContract.getContract().provideLifeCycleHandler().onStart(useCaseId, triggerSrc)
    }

    /**
     * executes post logic based on harmony response
     */
    fun processResult(useCase: UseCase, harmonyResponse: HarmonyResponse) {
        // Only a FailureHarmonyResponse sets these; any other response ends with isFailure false
        // and a null reason.
        var isFailure = false
        var failureReason: FailureReason? = null
        if (harmonyResponse is FailureHarmonyResponse) {
            failureReason = harmonyResponse.failureReason
            HarmonyAnalytics.sendFailureEvent(
                failureReason,
                harmonyResponse.failureMsg,
                useCase
            )
            isFailure = true
        }
        // onEnd runs for every response, after the analytics event in the failure case.
        HarmonyCoreContract.getContract().provideLifeCycleHandler()
            .onEnd(useCase.useCaseId, isFailure, failureReason)
    }

    /**
     * Both overloads log the same event, passing either the id or the whole UseCase, and return
     * their input so callers can report and return in one expression.
     */
    fun processFailureResponse(
        useCaseId: String,
        failureHarmonyResponse: FailureHarmonyResponse
    ): FailureHarmonyResponse {
        HarmonyAnalytics.sendFailureEvent(
            failureHarmonyResponse.failureReason,
            failureHarmonyResponse.failureMsg,
            useCaseId
        )
        return failureHarmonyResponse
    }

    fun processFailureResponse(
        useCase: UseCase,
        failureHarmonyResponse: FailureHarmonyResponse
    ): FailureHarmonyResponse {
        HarmonyAnalytics.sendFailureEvent(
            failureHarmonyResponse.failureReason,
            failureHarmonyResponse.failureMsg,
            useCase
        )
        return failureHarmonyResponse
    }

    suspend fun runInsideTimeout(
        useCase: UseCase,
        block: suspend () -> HarmonyResponse
    ): HarmonyResponse {
        // A zero or negative use-case timeout falls back to the framework config: 0 uses the
        // config value, while 5000 gives 5000 ms.
        val timeout = if (useCase.timeoutInMilliSeconds > 0L) {
            useCase.timeoutInMilliSeconds
        } else {
            HarmonyCoreContract.getContract().provideFrameworkConfig().timeoutInMilliSeconds
        }
        return try {
            withTimeout(timeout) { block() }
        } catch (e: TimeoutCancellationException) {
            FailureHarmonyResponse(FailureReason.TIMED_OUT, e.message.toString())
        }
    }
}
