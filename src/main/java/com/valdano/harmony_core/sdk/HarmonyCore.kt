/*
 * Defines the public SDK surface. A host first passes its HarmonyCoreContract to init, then
 * obtains the engine through getInstance and calls use-case operations on it. executeUseCaseAsync
 * returns a Deferred the caller awaits, while executeUseCaseSync returns nothing and reports
 * through the supplied callback.
 */
package com.valdano.harmony_core.sdk

import com.valdano.harmony_core.HarmonyCoreImpl
import com.valdano.harmony_core.sdk.contract.HarmonyCallback
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import kotlinx.coroutines.Deferred

/**
 * Public entry point of the Harmony Core SDK.
 */
interface HarmonyCore {

    suspend fun executeUseCaseAsync(useCaseId: String, executionInput: ExecutionInput): Deferred<HarmonyResponse>
    fun executeUseCaseSync(useCaseId: String, executionInput: ExecutionInput, harmonyCallBack: HarmonyCallback)
    suspend fun trigger(triggerSrc: TriggerSrc): Deferred<Map<String, HarmonyResponse>>
    suspend fun preWarmUseCase(useCaseId: String): HarmonyResponse
    suspend fun updateUseCaseConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse
    suspend fun terminateUseCaseExecution(useCaseId: String): Boolean
    suspend fun checkUseCasePrewarmed(useCaseId: String): Boolean

    companion object {

        /**
         * Returns an instance of HarmonyCore.
         */
        fun getInstance(): HarmonyCore {
            // Always returns the same HarmonyCoreImpl object, so every caller shares one engine
            // and its state.
            return HarmonyCoreImpl
        }


        /**
         * Initializes the HarmonyCoreContract.
         * @param harmonyCoreContract The HarmonyCoreContract to be initialized.
         */
        fun init(harmonyCoreContract: HarmonyCoreContract) {
            // Only the first call takes effect, because initContract ignores later registrations.
            HarmonyCoreContract.initContract(harmonyCoreContract)
        }

    }
}
