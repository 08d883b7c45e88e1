/*
 * The public entry point defines suspend operations for a use case lifecycle (prewarm, run, check,
 * terminate), plus resource fetching, config updates and inference-data reads and deletes. A
 * companion object guards one-time setup. Callers pass a HarmonyContract to init, which hands it
 * to HarmonyInitializer. After that they use instance, whose getter returns the HarmonyInternal
 * object.
 */
package com.valdano.harmony_internal.sdk

import com.valdano.harmony_core.sdk.contract.HarmonyCallback
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_internal.HarmonyInternal
import com.valdano.harmony_internal.init.HarmonyInitializer
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.harmony_internal.sdk.data.MMSInferenceData
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred

interface Harmony {
    suspend fun preWarmUseCase(useCaseId: String): HarmonyResponse?
    fun executeUseCaseSync(useCaseId: String, executionInput: ExecutionInput, harmonyCallBack: HarmonyCallback)
    suspend fun executeUseCaseAsync(useCaseId: String, executionInput: ExecutionInput): Deferred<HarmonyResponse>?
    suspend fun checkUseCasePrewarmed(useCaseId: String): Boolean?
    suspend fun terminateUseCaseExecution(useCaseId: String): Boolean?
    suspend fun fetchResource(artifactInput: ArtifactInput, localOnly: Boolean = false): HarmonyResponse?
    suspend fun updateUseCaseConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse?
    suspend fun fetchInferenceData(count: Int): List<MMSInferenceData>?
    suspend fun deleteInferenceData(inferenceIds: List<String>)

    /**
     * Triggers the execution corresponding to the provided trigger source.
     *
     * @param triggerSrc The source that defines what should be executed.
     * It cannot be null.
     * @return A [Deferred] containing a map of string keys to their corresponding
     * [HarmonyResponse]s.
     */
    suspend fun trigger(triggerSrc: TriggerSrc): Deferred<Map<String, HarmonyResponse>>?

    companion object {
        // The flag is set only after initHarmonyCore returns normally, so if that call throws, it
        // stays false and a later init call tries again.
        private val isInit: AtomicBoolean = AtomicBoolean(false);
        fun isInit(): Boolean{
            return isInit.get()
        }
        // After a successful init, later calls do nothing, so the first contract passed stays in
        // effect.
        fun init(harmonyContract: HarmonyContract){
            if(!isInit.get() ){
                HarmonyInitializer.initHarmonyCore(harmonyContract)
                isInit.set(true)
            }

        }
        // This getter does not read isInit, so it returns HarmonyInternal even before init;
        // calling init first is up to the caller.
        val instance: Harmony
            get() = HarmonyInternal
    }
}
