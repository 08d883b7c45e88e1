/*
 * Runs use cases through a fixed pipeline and pre-warms them ahead of time. executeImplicit and
 * executeUseCase take each use case id through pre-checks, pre-warming (data provider sync,
 * resource fetch and JS runner warm-up) and then HarmonyProcessor, with each step wrapped as a
 * LifeCycleBlock stage. preWarmExplicit runs only the pre-warm part for explicit use cases and
 * reports the failures to analytics. SessionManager holds the shared state: a mutex per use case
 * id and the cached successful pre-warm response, which lets a later execution skip the resource
 * fetch.
 */
package com.valdano.harmony_core.processing

import com.valdano.harmony_core.analytics.EventType
import com.valdano.harmony_core.analytics.HarmonyAnalytics
import com.valdano.harmony_core.dataprovider.HarmonyDataProvider
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.lifecycle.LifeCycleBlock
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.util.ResourceFetcher

object Coordinator {
    /**
     * Uses the default implicit ExecutionInput for every pre-warm. A failure for one use case does
     * not stop the others, and all failures are sent together in one analytics call after the
     * loop.
     */
    internal suspend fun preWarmExplicit(triggerSrc: TriggerSrc) {
        val failureResponses = mutableListOf<FailureHarmonyResponse>()
        HarmonyCoreContract.getContract().provideUseCaseProvider()
            .fetchExplicitUseCasesWithJsPreWarming().forEach {
                val preWarmAttempt = preWarm(it)
                if (preWarmAttempt is FailureHarmonyResponse) {
                    failureResponses.add(preWarmAttempt)
                }
            }

        HarmonyAnalytics.sendPreWarmingFailures(failureResponses)
    }

    internal suspend fun executeImplicit(triggerSrc: TriggerSrc): Map<String, HarmonyResponse> {
        // Despite its name, this map holds every use case's response, success or failure. If an id
        // appears twice, both runs happen one after the other and the second result overwrites the
        // first.
        val failureHarmonyResponses = mutableMapOf<String, HarmonyResponse>()
        val useCaseProvider = HarmonyCoreContract.getContract().provideUseCaseProvider()
        val implicitUseCases = useCaseProvider.fetchImplicitUseCases(triggerSrc)

        if (implicitUseCases.isEmpty()) {
            HarmonyCoreContract.getContract().provideLogger()
                .debug(tag = "Implicit", message = "No Implicit UseCases Found")
            // An empty result is returned here, so callers get an empty map rather than an error
            // when nothing is configured.
            return failureHarmonyResponses
        }
        // Built once and shared by all implicit use cases in this call, so each one gets the same
        // processor and implicit data provider.
        val executionInput = ExecutionInput(
            processorProvider = HarmonyCoreContract.getContract().provideNativeProcessor(),
            dataProvider = HarmonyCoreContract.getContract().provideImplicitDataProvider()
        )

        implicitUseCases.forEach { implicitUseCaseId ->
            failureHarmonyResponses[implicitUseCaseId] =
                executeUseCase(implicitUseCaseId, executionInput, triggerSrc)
        }
        return failureHarmonyResponses
    }

    /**
     * Returns the response from the processor, or a failure response passed through
     * CoordinatorHelper.processFailureResponse when pre-checks or pre-warming fail or the id is
     * unknown.
     */
    internal suspend fun executeUseCase(
        useCaseId: String,
        executionInput: ExecutionInput,
        triggerSrc: TriggerSrc,
    ): HarmonyResponse {
        // Executions of the same use case are serialized
        val lockForTheUseCase = SessionManager.getUseCaseExecutionMutex(useCaseId)
        lockForTheUseCase.lock()
        try {
            HarmonyCoreContract.getContract().provideLogger()
                .debug(
                    tag = "ExecutionStart",
                    message = "useCaseId: $useCaseId, triggerSrc: ${triggerSrc.name}"
                )
            CoordinatorHelper.onFlowStart(
                useCaseId = useCaseId,
                triggerSrc = triggerSrc
            )

            // Sent before the use case is looked up, so an unknown id still records a triggered
            // event.
            HarmonyAnalytics.sendEvent(
                eventType = EventType.USE_CASE_TRIGGERED,
                useCaseId = useCaseId
            )

            val useCase =
                HarmonyCoreContract.getContract().provideUseCaseProvider().fetchUseCase(useCaseId)
            val failureReason =
                if (useCase != null) {
                    // This branch returns straight out of the function with the timeout block's
                    // result. Because of that, failureReason is only ever assigned by the else
                    // branch.
                    return CoordinatorHelper.runInsideTimeout(useCase) {
                        // Stored on the use case object before any stage runs. Later stages that
                        // receive only the use case can then read how and with what input it was
                        // started.
                        useCase.triggerSrc = triggerSrc
                        useCase.executionInput = executionInput

                        val preChecksResponse = executePreChecks(useCase, executionInput)
                        if (preChecksResponse is FailureHarmonyResponse) {
                            // The pre-check failure ends the block here, so the pre-checked event,
                            // pre-warming and processing are skipped.
                            return@runInsideTimeout CoordinatorHelper.processFailureResponse(
                                useCaseId = useCase.useCaseId,
                                failureHarmonyResponse = preChecksResponse
                            )
                        }

                        HarmonyAnalytics.sendEvent(
                            eventType = EventType.USE_CASE_PRE_CHECKED,
                            useCase = useCase
                        )

                        HarmonyCoreContract.getContract().provideLogger().debug(
                            tag = "ResourceProvider",
                            message = "PreWarming UseCase for useCaseId: $useCaseId"
                        )
                        // May return the cached SessionManager response instead of fetching again,
                        // so a use case already pre-warmed by preWarmExplicit skips the resource
                        // fetch here.
                        val preWarmResponse = preWarm(useCase, executionInput)
                        if (preWarmResponse is FailureHarmonyResponse) {
                            return@runInsideTimeout CoordinatorHelper.processFailureResponse(
                                useCaseId = useCase.useCaseId,
                                failureHarmonyResponse = preWarmResponse
                            )
                        }

                        // A response that is not a failure is taken to be a success whose data is
                        // the Artifact produced by ResourceFetcher or cached by an earlier
                        // pre-warm.
                        val artifact = (preWarmResponse as SuccessHarmonyResponse).data as Artifact
                        HarmonyCoreContract.getContract().provideLogger().debug(
                            tag = "ResourceProvider",
                            message = "Resource id is ${artifact.artifactId} for useCaseId: $useCaseId"
                        )

                        HarmonyAnalytics.sendEvent(
                            eventType = EventType.USE_CASE_PRE_WARMED,
                            useCase = useCase
                        )

                        val processorResponse =
                            HarmonyProcessor.executeUseCase(useCase, executionInput, artifact)
                        // processResult is called for its side effects only. The processor
                        // response is returned unchanged.
                        CoordinatorHelper.processResult(useCase, processorResponse)

                        processorResponse
                    }
                } else {
                    FailureReason.USE_CASE_NOT_FOUND
                }

            // Reached only when fetchUseCase returned null, so the reason is always
            // USE_CASE_NOT_FOUND.
            return CoordinatorHelper.processFailureResponse(
                useCaseId,
                FailureHarmonyResponse(failureReason = failureReason)
            )
        } finally {
            // Runs on every exit path, including early returns and exceptions. Without it, a
            // failed run would leave the mutex held and later executions of the same id would wait
            // forever.
            lockForTheUseCase.unlock()
        }
    }

    private suspend fun executePreChecks(
        useCase: UseCase,
        executionInput: ExecutionInput
    ): HarmonyResponse {
        // Validity is checked before consent, and the first failure is returned at once. This
        // means consent is never asked for a use case that fails validation. On success the
        // response carries null data.
        return LifeCycleBlock.inSequentialStage(
            stage = Stage.PRE_CHECK,
            useCaseId = useCase.useCaseId,
            exceptionTag = ExceptionTag.HARMONY_RESPONSE,
        ) {
            val executionConstraintCheckResponse = Validator.checkValidity(useCase, executionInput)
            if (executionConstraintCheckResponse is FailureHarmonyResponse) {
                return@inSequentialStage executionConstraintCheckResponse
            }
            val userConsentHarmonyResponse = HarmonyCoreContract.getContract().checkConsent(useCase)
            if (userConsentHarmonyResponse is FailureHarmonyResponse) return@inSequentialStage userConsentHarmonyResponse
            return@inSequentialStage SuccessHarmonyResponse(null)
        }
    }

    private suspend fun fetchResource(useCase: UseCase): HarmonyResponse {
        return LifeCycleBlock.inSequentialStage(
            stage = Stage.RESOURCE_PREREQUISITES,
            useCaseId = useCase.useCaseId,
            exceptionTag = ExceptionTag.HARMONY_RESPONSE
        ) {
            ResourceFetcher.fetchResource(useCase)
        }
    }

    /**
     * Nothing is returned, so the outcome of the sync does not affect the pre-warm response.
     */
    private suspend fun syncDataProvider(useCase: UseCase, executionInput: ExecutionInput) {
        LifeCycleBlock.inSequentialStage(
            stage = Stage.SYNC_DATA_PROVIDER,
            useCaseId = useCase.useCaseId,
            exceptionTag = ExceptionTag.HARMONY_RESPONSE
        ) {
            HarmonyDataProvider.startAndSyncDataProvider(useCase)
        }
    }

    private suspend fun preWarmJSRunner(useCase: UseCase) {
        LifeCycleBlock.inSequentialStage(
            stage = Stage.PRE_WARM_JS_RUNNER,
            useCaseId = useCase.useCaseId,
            exceptionTag = ExceptionTag.HARMONY_RESPONSE,
        ) {
            HarmonyCoreContract.getContract().provideLogger().debug(
                tag = "Coordinator",
                message = "PreWarming Js Runner if required for useCaseId: ${useCase.useCaseId}"
            )

            // Returns early when the runner is already warm, so preWarm on the runner is called at
            // most once while it stays warm, however many use cases need it.
            if (HarmonyCoreContract.getContract().provideJSRunner().isAlreadyPreWarmed()) {
                HarmonyCoreContract.getContract().provideLogger().debug(
                    tag = "Coordinator",
                    message = "Js Runner already pre warmed for useCaseId: ${useCase.useCaseId}"
                )
                return@inSequentialStage
            }

            // Use cases without JS steps never start the runner.
            if (useCase.hasJsSteps) {
                HarmonyCoreContract.getContract().provideLogger().debug(
                    tag = "Coordinator",
                    message = "Starting to pre warm JS Executor for useCaseId: ${useCase.useCaseId}"
                )
                HarmonyCoreContract.getContract().provideJSRunner().preWarm()
            }
        }
    }

    internal suspend fun preWarm(
        useCase: UseCase,
        executionInput: ExecutionInput = ExecutionInput.getImplicitExecutionInput()
    ): HarmonyResponse {
        // The sync runs before the cache check, so it happens on every call, even when the
        // resource is already cached.
        syncDataProvider(useCase, executionInput)

        val preWarmResponse = SessionManager.getPreWarmResponse(useCase.useCaseId)
        // Only a cached success counts. A missing or failed earlier attempt falls through to a
        // fresh fetch.
        if (preWarmResponse is SuccessHarmonyResponse) {
            return preWarmResponse
        }
        HarmonyCoreContract.getContract().provideLogger().debug(
            tag = "Coordinator",
            message = "Fetching Resource for useCaseId: ${useCase.useCaseId}"
        )
        val resourceFetcherResponse = fetchResource(useCase)
        if (resourceFetcherResponse is FailureHarmonyResponse) {
            HarmonyCoreContract.getContract().provideLogger().debug(
                tag = "Coordinator",
                message = "Resource fetching failed for useCaseId: ${useCase.useCaseId}, " +
                        "failure msg: ${resourceFetcherResponse.failureReason}"
            )
            // A failed fetch is returned without being cached, and the JS runner is not warmed, so
            // the next call tries the fetch again.
            return resourceFetcherResponse
        }
        HarmonyCoreContract.getContract().provideLogger().debug(
            tag = "Coordinator",
            message = "Resource fetched successfully for useCaseId: ${useCase.useCaseId}, syncing data provider"
        )
        HarmonyCoreContract.getContract().provideLogger().debug(
            tag = "Coordinator",
            message = "Data provider successfully synced for useCaseId: ${useCase.useCaseId}"
        )

        preWarmJSRunner(useCase)

        // Caches the fetch response only after the JS runner stage has run. Later calls for this
        // id then return it at the cache check above.
        SessionManager.setUseCaseAlreadyPreWarmed(useCase.useCaseId, resourceFetcherResponse)

        return resourceFetcherResponse
    }

    /**
     * Delegates entirely to SessionManager, and the Boolean it returns is passed back unchanged.
     */
    internal suspend fun terminateUseCaseExecution(useCaseId: String): Boolean =
        SessionManager.exitUseCaseSession(useCaseId)
}
