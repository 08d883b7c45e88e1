/*
 * Serves as the singleton behind the HarmonyCore SDK interface, passing each call on to the
 * contract from HarmonyCoreContract, to Coordinator or to SessionManager. Most work runs inside
 * HarmonyCoroutine tasks labelled with an ExceptionTag and a text tag. The contract supplies the
 * logger, config updates, the use case saver and the use case provider. Async variants hand back
 * Deferred results, while the sync variant delivers its result through a callback.
 */
package com.valdano.harmony_core

import com.valdano.harmony_core.coroutine.HarmonyCoroutine
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.processing.Coordinator
import com.valdano.harmony_core.processing.SessionManager
import com.valdano.harmony_core.sdk.HarmonyCore
import com.valdano.harmony_core.sdk.contract.ExplicitTrigger
import com.valdano.harmony_core.sdk.contract.HarmonyCallback
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import kotlinx.coroutines.Deferred

object HarmonyCoreImpl: HarmonyCore {

    override suspend fun updateUseCaseConfig(useCaseIds: List<UseCaseIdentifier>) : HarmonyResponse {
        HarmonyCoreContract.getContract().provideLogger().debug("UpdateConfig", "useCases : ${useCaseIds.joinToString { it.toString() }}")
        // The task is awaited here, so the caller suspends until the updated use cases have been
        // fetched and passed to the saver.
        return HarmonyCoroutine.instance.asyncTask(ExceptionTag.CONFIG_LIST_USE_CASE, "UpdateConfig") {
            val useCases = HarmonyCoreContract.getContract().updateConfig(useCaseIds)
            HarmonyCoreContract.getContract().provideUseCaseSaver().saveUseCase(useCases)
        }.await()
    }

    override suspend fun trigger(triggerSrc: TriggerSrc): Deferred<Map<String, HarmonyResponse>> {
        HarmonyCoreContract.getContract().provideLogger().debug("ImplicitTrigger", "triggerSrc : ${triggerSrc.name}")
        // Pre-warming is launched without being awaited, so this code does not order it relative
        // to executeImplicit below.
        HarmonyCoroutine.instance.launchTask(ExceptionTag.MAP_HARMONY_RESPONSE, "ImplicitTrigger") {
            Coordinator.preWarmExplicit(triggerSrc)
        }
        // The Deferred is returned without awaiting, which leaves the caller to decide when to
        // wait for the map of responses.
        return HarmonyCoroutine.instance.asyncTask(ExceptionTag.MAP_HARMONY_RESPONSE, "ImplicitTrigger") {
            Coordinator.executeImplicit(triggerSrc)
        }
    }

    override suspend fun executeUseCaseAsync(useCaseId: String, executionInput: ExecutionInput): Deferred<HarmonyResponse> {
        return HarmonyCoroutine.instance.asyncTask(ExceptionTag.HARMONY_RESPONSE, "Explicit Trigger Async useCaseId:$useCaseId") {
            Coordinator.executeUseCase(useCaseId, executionInput, ExplicitTrigger)
        }
    }

    override fun executeUseCaseSync(useCaseId: String, executionInput: ExecutionInput, harmonyCallBack: HarmonyCallback) {
        // Despite the name, this returns at once; the callback fires later, from the launched
        // task, once the async execution completes.
        HarmonyCoroutine.instance.launchTask(ExceptionTag.HARMONY_RESPONSE, "Explicit Trigger Sync useCaseId:$useCaseId"){
            val response = executeUseCaseAsync(useCaseId, executionInput).await()
            harmonyCallBack.onResponseReceived(response)
        }
    }

    override suspend fun preWarmUseCase(useCaseId: String): HarmonyResponse {
        // An unknown use case returns a NULL_USE_CASE failure without reaching Coordinator.
        val useCase = HarmonyCoreContract.getContract().provideUseCaseProvider().fetchUseCase(useCaseId)
            ?: return FailureHarmonyResponse(FailureReason.NULL_USE_CASE)
        return Coordinator.preWarm(useCase)
    }

    override suspend fun checkUseCasePrewarmed(useCaseId: String): Boolean {
        // Only a stored success counts; a stored failure or no stored response gives false.
        return SessionManager.getPreWarmResponse(useCaseId) is SuccessHarmonyResponse
    }

    override suspend fun terminateUseCaseExecution(useCaseId: String): Boolean {
        return Coordinator.terminateUseCaseExecution(useCaseId)
    }
}
