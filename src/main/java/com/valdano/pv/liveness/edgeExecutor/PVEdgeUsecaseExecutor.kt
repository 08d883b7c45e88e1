package com.valdano.pv.liveness.edgeExecutor

import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Drives on-device edge use cases from inside the PV liveness library.
 */
interface PVEdgeUsecaseExecutor {

    /**
     * Runs a use case asynchronously. The returned [Deferred] resolves
     * to the [HarmonyResponse] for the run.
     *
     * @param useCaseId       Harmony use case id of the edge flow to run.
     * @param scope           scope that owns the async work.
     * @param executionInput  SDK execution input for the request.
     * @param timeout         milliseconds to wait for the run before the
     *                        result is delivered as TIMED_OUT. A value of 0
     *                        or less uses the one-minute default.
     */
    suspend fun executeAsync(
        useCaseId: String,
        scope: CoroutineScope,
        executionInput: ExecutionInput,
        timeout: Long
    ): Deferred<HarmonyResponse>
}
