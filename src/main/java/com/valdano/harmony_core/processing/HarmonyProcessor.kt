/*
 * Runs a use case through three stages: it builds a graph of step groups, executes that graph, and
 * turns the outcome into the final response. Execution happens in a lazily started coroutine that
 * is registered with SessionManager and reruns the whole graph whenever a step returns NEXT_LOOP.
 * Each step fetches its input from HarmonyDataProvider and is sent, by its type, to
 * ExecutorManager. Results are written into the UseCase itself: stepResults is keyed by step id
 * and listOfInput holds the first group's inputs. processResult then stops the data provider,
 * drops the session job and reports the outcome.
 */
package com.valdano.harmony_core.processing

import com.valdano.harmony_core.analytics.EventType
import com.valdano.harmony_core.analytics.HarmonyAnalytics
import com.valdano.harmony_core.dataprovider.HarmonyDataProvider
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.executors.ExecutorManager
import com.valdano.harmony_core.lifecycle.LifeCycleBlock
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.harmony_core.sdk.data.enums.StepType
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.ExecutionStep
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.util.ResourceFetcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Holds no fields of its own, so all per-run state lives in the UseCase, SessionManager and the
 * data provider.
 */
object HarmonyProcessor {

    /**
     * Each stage runs through LifeCycleBlock under the use case id with its own stage and tag, and
     * each stage consumes the previous stage's value, so the order is fixed.
     */
    internal suspend fun executeUseCase(
        useCase: UseCase,
        executionInput: ExecutionInput,
        artifact: Artifact
    ): HarmonyResponse {

        // The graph is a list of groups, each a list of steps. Both groups and the steps inside
        // them run one after another, because executeTaskGraph awaits each step before starting
        // the next.
        val taskGraph = LifeCycleBlock.inSequentialStage(Stage.TASK_GRAPH_GENERATION, useCase.useCaseId, ExceptionTag.LIST_LIST_STEP) {
            HarmonyCoreContract.getContract().provideLogger().debug("Grapher", "Generating Task Graph for useCaseId: ${useCase.useCaseId}")
            Grapher.generateExecutionGraph(useCase.listOfSteps)
        }

        val finalResult = LifeCycleBlock.inSequentialStage(Stage.EXECUTION, useCase.useCaseId, ExceptionTag.HARMONY_RESPONSE) {
            executeInLoop(useCase, executionInput, artifact, taskGraph)
        }

        val harmonyResponse = LifeCycleBlock.inSequentialStage(Stage.PROCESS_RESULT, useCase.useCaseId, ExceptionTag.HARMONY_RESPONSE) {
            processResult(useCase, finalResult)
        }
        return harmonyResponse
    }

    private suspend fun executeInLoop(
        useCase: UseCase,
        executionInput: ExecutionInput,
        artifact: Artifact,
        taskGraph: List<List<Step>>
    ): HarmonyResponse {
        // This default is only a starting value for the var captured by the job. A normal
        // completion always overwrites it, and a cancelled or failed job is replaced by
        // ABRUPT_TERMINATION.
        var result: HarmonyResponse = FailureHarmonyResponse(FailureReason.UNKNOWN)
        val coroutineHandler =
            HarmonyCoreContract.getContract().provideCoroutineHandler()
        val job = coroutineHandler.launch(start = CoroutineStart.LAZY) {
            result = executeTaskGraph(useCase, executionInput, artifact, taskGraph)
            // Re-run the whole graph while a step asks for another loop
            while (result is SuccessHarmonyResponse
                && (result as SuccessHarmonyResponse).data == GraphExecutionState.NEXT_LOOP
            ) {
                result = executeTaskGraph(useCase, executionInput, artifact, taskGraph)
            }
        }

        // The job is handed to SessionManager under the use case id before joining starts it, so it
        // is tied to that id, and its steps to the session's scope, while it runs. processResult
        // removes it afterwards.
        SessionManager.initUseCaseSession(useCase.useCaseId, job)
        job.join()
        // Job.isCancelled is also true when the job failed with an exception. Any step that throws
        // therefore ends as ABRUPT_TERMINATION, and whatever partial result the job had written is
        // discarded.
        if (job.isCancelled) {
            result =
                FailureHarmonyResponse(FailureReason.ABRUPT_TERMINATION)
        }

        return result
    }

    private suspend fun executeTaskGraph(
        useCase: UseCase,
        executionInput: ExecutionInput,
        artifact: Artifact,
        taskGraph: List<List<Step>>
    ): HarmonyResponse {
        HarmonyAnalytics.sendEvent(EventType.TG_EXECUTION_START, useCase)
        HarmonyCoreContract.getContract().provideLogger().debug("Executing Task Graph", "")
        // With an empty graph, or only empty groups, the pass returns this Success with null data
        // and sets listOfInput to an empty list. Otherwise the returned value is the last step's
        // response.
        var result: HarmonyResponse = SuccessHarmonyResponse(null)
        val listOfInput = mutableListOf<Any?>()
        for ((index, group) in taskGraph.withIndex()) {
            for (step in group) {
                val executionStep = ExecutionStep(useCase, step, executionInput, artifact)
                val dataInput = getInputDataForStep(executionStep)

                // Only inputs of the first group are recorded on the use case
                if (index == 0) {
                    // Null inputs are recorded too, because the null check happens later in
                    // executeSingleStep.
                    listOfInput.add(dataInput)
                }

                result = executeSingleStep(executionStep, dataInput)

                if (result is FailureHarmonyResponse) {
                    HarmonyCoreContract.getContract().provideLogger().debug(
                        "Step Execution Failed",
                        "StepId: ${step.stepId}, useCaseId: ${useCase.useCaseId}"
                    )
                    // An early return skips both the TG_STEPS_COMPLETE event and the listOfInput
                    // assignment, so listOfInput keeps the value from an earlier complete pass, if
                    // there was one.
                    return result
                } else if (result is SuccessHarmonyResponse) {
                    if (result.data == GraphExecutionState.NEXT_LOOP) {
                        // The NEXT_LOOP step's own result is not stored. Results of steps that
                        // already ran in this pass stay in stepResults and are overwritten as the
                        // next pass reaches them.
                        return result
                    }
                    HarmonyCoreContract.getContract().provideLogger().debug(
                        "Executed Step Successfully",
                        "StepId: ${step.stepId}, useCaseId: ${useCase.useCaseId}"
                    )
                    // Steps sharing a stepId overwrite one another, so the last one to run wins.
                    useCase.stepResults[step.stepId] = result
                }
            }
        }
        HarmonyAnalytics.sendEvent(EventType.TG_STEPS_COMPLETE, useCase)
        useCase.listOfInput = listOfInput
        return result
    }

    private suspend fun executeSingleStep(
        executionStep: ExecutionStep,
        dataInput: Any?
    ): HarmonyResponse {
        val step = executionStep.step

        HarmonyCoreContract.getContract().provideLogger().debug(
            "ExecutingStep",
            "StepId: ${step.stepId}, useCaseId: ${executionStep.useCase.useCaseId},"
                    + " stepType: ${step.stepType.name}"
        )

        // Rejecting null here is why the NATIVE and JS handlers can take a non-null Any.
        if (dataInput == null) {
            return FailureHarmonyResponse(FailureReason.NULL_INPUT_TO_STEP)
        }

        // The when expression covers every StepType without an else branch, so adding a new step
        // type requires a new branch here.
        val result = when (step.stepType) {
            StepType.NATIVE -> {
                executeNativeStep(executionStep, dataInput)
            }

            StepType.ASTRAL -> {
                executeAstralStep(executionStep, dataInput)
            }

            StepType.JS -> {
                executeJSStep(executionStep, dataInput)
            }
        }

        return result
    }

    private suspend fun executeNativeStep(executionStep: ExecutionStep, dataInput: Any): HarmonyResponse {
        val step = executionStep.step
        val useCase = executionStep.useCase
        val executionInput = executionStep.executionInput
        val artifact = executionStep.artifact

        // The processor is chosen by the caller's processorProvider from the use case, the step,
        // its processorId and the artifact, and is then run by ExecutorManager.
        val nativeProcessor =
            executionInput.processorProvider.getNativeProcessorForUseCase(
                useCase,
                step,
                step.processorId,
                artifact
            )

        return ExecutorManager.enqueueNative(useCase, step, dataInput, nativeProcessor)
    }

    private suspend fun executeAstralStep(executionStep: ExecutionStep, dataInput: Any?): HarmonyResponse {
        if (dataInput == null) {
            return FailureHarmonyResponse(FailureReason.NULL_INPUT_TO_STEP)
        }

        val step = executionStep.step
        val useCase = executionStep.useCase
        val executionInput = executionStep.executionInput
        val artifact = executionStep.artifact

        val nativeProcessor =
            executionInput.processorProvider.getNativeProcessorForUseCase(
                useCase,
                step,
                step.processorId,
                artifact
            )

        // The native processor builds the request options for the astral call
        val requestOption = nativeProcessor.execute(dataInput)
            ?: return FailureHarmonyResponse(FailureReason.NULL_ASTRAL_REQUEST_OPTIONS)

        // Both the raw step input and the derived request options are passed on to the astral
        // executor.
        return ExecutorManager.enqueueAstral(useCase, step, dataInput, requestOption, artifact)
    }

    private suspend fun executeJSStep(executionStep: ExecutionStep, dataInput: Any): HarmonyResponse {
        val step = executionStep.step
        val useCase = executionStep.useCase
        val artifact = executionStep.artifact
        
        // Artifact id and the bundle's index file path identify the JS to run
        val processorId = artifact.artifactId
        // The JS step is identified by the artifact rather than by step.processorId, so every JS
        // step of one artifact uses the same processor id and index file.
        val assetPath = ResourceFetcher.getIndexFilePathFromBundle(artifact)
        
        return ExecutorManager.enqueueJs(useCase, step, processorId, assetPath, dataInput)
    }

    private suspend fun getInputDataForStep(executionStep: ExecutionStep): Any? {
        val step = executionStep.step
        val useCase = executionStep.useCase
        // Called once per step on every pass, so a step rerun after NEXT_LOOP receives whatever
        // the provider returns at that moment.
        return HarmonyDataProvider.getDataForUseCase(useCase, step, "")
    }

    private suspend fun processResult(useCase: UseCase, response: HarmonyResponse): HarmonyResponse {
        // Cleanup runs before the branch, so the data provider is stopped and the session job
        // removed for failures and successes alike.
        HarmonyDataProvider.stopDataProvider(useCase)
        SessionManager.removeUseCaseJob(useCase.useCaseId)
        // Metadata is filled on the incoming response. The fallback in the else branch builds a
        // new response that does not receive it.
        response.populateResponseMetaData(useCase)

        return when (response) {
            is FailureHarmonyResponse -> {
                HarmonyCoreContract.getContract().provideLogger()
                    .debug("ProcessResponse", "Failure Response: ${response.failureReason}")
                response
            }

            is SuccessHarmonyResponse -> {
                HarmonyAnalytics.sendEvent(
                    EventType.EXECUTE_SUCCESS,
                    useCase
                )
                HarmonyCoreContract.getContract().provideLogger()
                    .debug("ProcessResponse", "Success Response: ${response.data}")
                // Only successful data is passed to processInference; a failure response skips
                // both this call and the EXECUTE_SUCCESS event.
                HarmonyCoreContract.getContract().processInference(
                    useCase,
                    "",
                    response.data
                )
                response
            }

            else -> FailureHarmonyResponse(FailureReason.UNKNOWN)
        }
    }
}
