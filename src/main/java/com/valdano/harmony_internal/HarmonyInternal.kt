/*
 * Implements the Harmony interface as a gate in front of the core engine, the local inference
 * database and the resource contract. Every method first checks Harmony.isInit(), then the enabled
 * flag of the framework config from HarmonyInitializer, and delegates only when both pass.
 * Otherwise it returns a fallback of the method's own type instead of throwing. Response-typed
 * results carry NOT_INIT or FRAMEWORK_NOT_ENABLED. Boolean, list and map results fall back to
 * false or empty, and deletion does nothing.
 */
package com.valdano.harmony_internal

import com.valdano.harmony_core.sdk.HarmonyCore
import com.valdano.harmony_core.sdk.contract.HarmonyCallback
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_internal.eleven.HarmonyElevenDB
import com.valdano.harmony_internal.init.HarmonyInitializer
import com.valdano.harmony_internal.sdk.Harmony
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.harmony_internal.sdk.data.MMSInferenceData

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Keeps no state of its own; each call asks HarmonyInitializer for the config again rather than
 * holding it here.
 */
internal object HarmonyInternal: Harmony
{
    override suspend fun updateUseCaseConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse
    {
        // The init check comes first, so provideFrameworkConfig is never called before
        // initialization is reported.
        if(!Harmony.isInit()) return FailureHarmonyResponse(FailureReason.NOT_INIT)
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyCore.getInstance().updateUseCaseConfig(useCaseIds)
        }
        return FailureHarmonyResponse(FailureReason.FRAMEWORK_NOT_ENABLED)
    }

    override suspend fun trigger(triggerSrc: TriggerSrc): Deferred<Map<String, HarmonyResponse>>
    {
        // Both fallbacks return an already completed deferred, so await() yields an empty map at
        // once and cannot tell "not initialised" from "disabled".
        if(!Harmony.isInit()) return CompletableDeferred(emptyMap())
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyCore.getInstance().trigger(triggerSrc = triggerSrc)
        }
        return CompletableDeferred(emptyMap())
    }

    override suspend fun executeUseCaseAsync(useCaseId: String, executionInput: ExecutionInput): Deferred<HarmonyResponse>
    {
        if(!Harmony.isInit()) return CompletableDeferred(FailureHarmonyResponse(FailureReason.NOT_INIT))
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyCore.getInstance().executeUseCaseAsync(useCaseId = useCaseId, executionInput = executionInput)
        }
        return  CompletableDeferred(value = FailureHarmonyResponse(FailureReason.FRAMEWORK_NOT_ENABLED))
    }

    // Callback variant with no return value: both fallback paths invoke harmonyCallBack directly
    // on the calling thread and then return, while the enabled path hands the callback to the
    // core.
    override fun executeUseCaseSync(useCaseId: String, executionInput: ExecutionInput, harmonyCallBack: HarmonyCallback)
    {
        if(!Harmony.isInit())
        {
            harmonyCallBack.onResponseReceived(FailureHarmonyResponse(FailureReason.NOT_INIT))
            return
        }
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
            HarmonyCore.getInstance().executeUseCaseSync(useCaseId = useCaseId, executionInput = executionInput, harmonyCallBack = harmonyCallBack)
        else
            harmonyCallBack.onResponseReceived(FailureHarmonyResponse(FailureReason.FRAMEWORK_NOT_ENABLED))
    }

    override suspend fun preWarmUseCase(useCaseId: String): HarmonyResponse
    {
        if(!Harmony.isInit()) return FailureHarmonyResponse(FailureReason.NOT_INIT)
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyCore.getInstance().preWarmUseCase(useCaseId = useCaseId)
        }
        return FailureHarmonyResponse(FailureReason.FRAMEWORK_NOT_ENABLED)
    }

    override suspend fun checkUseCasePrewarmed(useCaseId: String): Boolean
    {
        // A false result covers not prewarmed, not initialised and disabled alike.
        if(!Harmony.isInit()) return false
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyCore.getInstance().checkUseCasePrewarmed(useCaseId = useCaseId)
        }
        return false
    }

    // Reads from the local database through its inference DAO rather than through HarmonyCore;
    // count is passed to the DAO unchanged.
    override suspend fun fetchInferenceData(count: Int): List<MMSInferenceData>
    {
        if(!Harmony.isInit()) return emptyList()
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyElevenDB.getDBInstance().inferenceDao().getInferenceData(count)
        }
        return emptyList()
    }

    override suspend fun deleteInferenceData(inferenceIds: List<String>)
    {
        // Returns silently when not initialised or disabled, so the caller gets no signal that
        // nothing was deleted.
        if(!Harmony.isInit()) return
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            HarmonyElevenDB.getDBInstance().inferenceDao().deleteInferenceData(inferenceIds)
        }
    }

    override suspend fun terminateUseCaseExecution(useCaseId: String): Boolean
    {
        if(!Harmony.isInit()) return false
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyCore.getInstance().terminateUseCaseExecution(useCaseId = useCaseId)
        }
        return false
    }

    // Uses HarmonyContract rather than HarmonyCore and passes localOnly through unchanged; the
    // nullable type comes from the contract's result, since both fallbacks here are non-null.
    override suspend fun fetchResource(artifactInput: ArtifactInput, localOnly: Boolean): HarmonyResponse?
    {
        if(!Harmony.isInit()) return FailureHarmonyResponse(FailureReason.NOT_INIT)
        if(HarmonyInitializer.provideFrameworkConfig().enabled)
        {
            return HarmonyContract.getContract().fetchResource(artifactInput = artifactInput, localOnly = localOnly)
        }
        return FailureHarmonyResponse(FailureReason.FRAMEWORK_NOT_ENABLED)
    }
}
