/*
 * Runs a Harmony use case on the caller's coroutine scope and hands back the pending result as a
 * Deferred. The async job calls the shared Harmony instance, waits for its response and bounds
 * that wait with a timeout. An overrun becomes a TIMED_OUT failure response rather than an
 * exception.
 */
package com.valdano.pv.liveness.edgeExecutor

import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_internal.sdk.Harmony
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

object PVEdgeUsecaseExecutorImpl : PVEdgeUsecaseExecutor {

    override suspend fun executeAsync(
        useCaseId: String,
        scope: CoroutineScope,
        executionInput: ExecutionInput,
        timeout: Long
    ): Deferred<HarmonyResponse> = scope.async {
        runGesture(useCaseId, executionInput, timeout)
    }

    private suspend fun runGesture(
        useCaseId: String,
        executionInput: ExecutionInput,
        timeout: Long
    ): HarmonyResponse = runInsideTimeout(timeout) {
        // If executeUseCaseAsync returns null, the !! throws a NullPointerException, which is not
        // caught here and fails the Deferred.
        Harmony.instance.executeUseCaseAsync(useCaseId, executionInput)!!.await()
    }

    // A non-positive timeout falls back to one minute; a timeout yields a TIMED_OUT failure.
    private suspend fun runInsideTimeout(
        timeout: Long,
        block: suspend () -> HarmonyResponse
    ): HarmonyResponse = try {
        // A timeout of 0 or -5 becomes 60000 ms, while 3000 stays 3000.
        withTimeout(timeout.takeIf { it > 0 } ?: 60000L) { block() }
    } catch (e: TimeoutCancellationException) {
        // Only this timeout's own exception is caught, so other cancellation of the scope still
        // propagates.
        FailureHarmonyResponse(FailureReason.TIMED_OUT)
    }
}
