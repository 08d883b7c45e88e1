/*
 * Fetches use-case configuration from a remote route-selection endpoint and turns the returned
 * JSON array into UseCase objects. fetchUseCaseConfigFromMMS posts the identifiers, then
 * parseMMSRouteSelectionConfig walks the array, parseUseCase maps each element, and parseSteps
 * maps each use case's step list. Failures are contained at two levels: a bad top-level payload is
 * logged and becomes an empty list, while a bad element is logged and skipped. parseSteps has no
 * handler of its own, so any step error discards its whole use case.
 */
package com.valdano.harmony_internal.mms

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.valdano.astral.request.RunType
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.StepType
import com.valdano.harmony_core.sdk.data.enums.TriggerType
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.InputDataProviderType
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.StepInput
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_core.util.SingletonProvider
import com.valdano.harmony_internal.init.HarmonyInternalLogger
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.harmony_internal.sdk.data.MMSRouteSelectRequestBody

object MMSService {

    internal suspend fun fetchUseCaseConfigFromMMS(
        useCaseIds: List<UseCaseIdentifier>,
    ): HarmonyResponse {
        val mmsRouteSelectRequestBody = MMSRouteSelectRequestBody(usecases = useCaseIds)
        // The non-null assertion throws a NullPointerException if makeNetworkCall returns null.
        // Otherwise the pair is split into a success flag and the raw response string.
        val (isSuccess, response) = HarmonyContract.getContract().makeNetworkCall(
            endpoint = "apis/machina/v1/route/select",
            body = mmsRouteSelectRequestBody
        )!!
        return if (!isSuccess)
            // On a failed call, the raw response text becomes the failure detail and no parsing is
            // attempted.
            FailureHarmonyResponse(FailureReason.CONFIG_FETCH_FAILURE, response)
        else {
            // Even if parsing fails completely, this still returns a success holding an empty
            // list. Callers therefore cannot tell an unreadable payload from one with no use cases
            // by the response type.
            val useCases = parseMMSRouteSelectionConfig(response)
            SuccessHarmonyResponse(useCases)
        }
    }

    private fun parseMMSRouteSelectionConfig(rawConfig: String): List<UseCase> {
        return runCatching {
            // The payload must be a JSON array at top level. Malformed text or a JSON object
            // throws here, and the error is caught by the runCatching around it.
            val jsonConfig = SingletonProvider.gson.fromJson(rawConfig, JsonArray::class.java)
            buildList {
                jsonConfig.forEach { jsonUseCase ->
                    parseUseCase(jsonUseCase)?.let { useCase ->
                        add(useCase)
                    }
                }
            }
        }.onFailure { throwable ->
            HarmonyInternalLogger.error("MMS_CONFIG_FETCH", throwable.message.toString(), throwable)
        }.getOrElse {
            listOf()
        }
    }

    /**
     * Every key read here is required. A missing key yields null, and calling asString or
     * asBoolean on it throws, so that element becomes null and is left out of the result. The
     * nested paths all start at result.liveRoute: entity, invocationTarget.effectiveApp, and
     * config.
     */
    private fun parseUseCase(jsonElement: JsonElement): UseCase? {
        return runCatching {
            val jsonUseCase = jsonElement.asJsonObject
            val usecaseId = jsonUseCase["usecaseId"].asString
            val namespace = jsonUseCase["namespace"].asString
            val entityConfig = jsonUseCase.getAsJsonObject("result").getAsJsonObject("liveRoute").getAsJsonObject("entity")
            val entityType = entityConfig["entityType"].asString
            val entityId = entityConfig["entityId"].asString
            val effectiveApp = jsonUseCase.getAsJsonObject("result").getAsJsonObject("liveRoute").getAsJsonObject("invocationTarget").getAsJsonObject("effectiveApp")
            val appUniqueId = effectiveApp["appUniqueId"].asString
            val track = effectiveApp["track"].asLong
            val config = jsonUseCase.getAsJsonObject("result").getAsJsonObject("liveRoute").getAsJsonObject("config")
            val isEnabled = config["ena"].asBoolean
            // valueOf needs an exact, case-sensitive match to a TriggerType constant. Any other
            // string throws, and the use case is dropped.
            val type = TriggerType.valueOf(config["ty"].asString)
            // This "pr" flag is stored as prewarmResources on the UseCase.
            val isAsync = config["pr"].asBoolean
            // meta and dpc are handed to UseCase as raw JsonObjects without further parsing.
            val meta = config.getAsJsonObject("meta")
            val dataProviderConfig = config.getAsJsonObject("dpc")
            val executionStepConfig = config.getAsJsonArray("lst")
            val steps = parseSteps(executionStepConfig)
            val isIngestionEnabled = config["ingestionEnabled"].asBoolean
            val tms = config["tms"].asLong
            UseCase(useCaseId = usecaseId, nameSpace = namespace, enabled = isEnabled, triggerType = type, prewarmResources = isAsync, appUniqueId = appUniqueId, track = track, meta = meta, dataProviderConfig = dataProviderConfig, entityId = entityId, entityType = entityType, ingestionEnabled = isIngestionEnabled, timeoutInMilliSeconds = tms, listOfSteps = steps)
        }.onFailure {
            HarmonyInternalLogger.error("MMSService", it.message.toString(), it)
        }.getOrNull()
    }

    /**
     * Each step requires sid, lsin and sty, and each lsin entry requires dpid and dpty, with dpty
     * matching an InputDataProviderType constant. spid, sinvp, sr and rs are optional and default
     * to empty strings, and rt defaults to RunType.RUN. For example, a step with only sid, sty and
     * an empty lsin array produces a Step with no inputs, empty strings for those four fields, and
     * runType RUN.
     */
    private fun parseSteps(stepList: JsonArray): List<Step> {
        return buildList {
            stepList.forEach { jsonElement ->
                val stepJson = jsonElement.asJsonObject
                val stepId = stepJson["sid"].asString
                val stepInputListJson = stepJson.getAsJsonArray("lsin")
                val stepInputs = mutableListOf<StepInput>()
                stepInputListJson.forEach { steps ->
                    val stepInputJson = steps.asJsonObject
                    val inputDataProviderId = stepInputJson["dpid"].asString
                    val inputDataProviderTypeStr = stepInputJson["dpty"].asString
                    val inputDataProviderType = InputDataProviderType.valueOf(inputDataProviderTypeStr)
                    stepInputs.add(StepInput(inputDataProviderType = inputDataProviderType, inputDataProviderId))
                }
                val stepType = StepType.valueOf(stepJson["sty"].asString)
                // has() only checks that the key is present. A present value is still read with
                // asString.
                val stepPid = if(stepJson.has("spid")) stepJson["spid"].asString else ""
                val stepInvp = if(stepJson.has("sinvp")) stepJson["sinvp"].asString else ""
                val stepResponse = if(stepJson.has("sr")) stepJson["sr"].asString else ""
                val runType = if(stepJson.has("rt")) RunType.valueOf(stepJson["rt"].asString) else RunType.RUN
                // The "rs" value is stored as runSignature.
                val runStatus = if(stepJson.has("rs")) stepJson["rs"].asString else ""
                add(Step(stepId = stepId, stepType = stepType, processorId = stepPid, invocationPoint = stepInvp, listOfStepInput = stepInputs, resource = stepResponse, runSignature = runStatus, runType = runType))
            }
        }
    }

}
