package com.valdano.harmony_core

import android.content.Context
import com.google.gson.JsonObject
import com.valdano.astral.request.ErrorResult
import com.valdano.astral.request.RequestResult
import com.valdano.harmony_core.sdk.HarmonyCore
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.HarmonyLifecycle
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.contract.JSRunner
import com.valdano.harmony_core.sdk.contract.NativeProcessor
import com.valdano.harmony_core.sdk.contract.NativeProcessorProvider
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.contract.UseCaseProvider
import com.valdano.harmony_core.sdk.contract.UseCaseSaver
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.harmony_core.sdk.data.enums.StepType
import com.valdano.harmony_core.sdk.data.enums.TriggerType
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.InputDataProviderType
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.StepInput
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.TFInput
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The failures of a use case run through HarmonyCore, initialised with its contract (the successful
 * run is HarmonyUseCaseTest's, which reaches HarmonyCore through Harmony): a graph of two native steps whose
 * first step throws, an id no provider knows, and a run terminated while its step runs.
 */
@RunWith(RobolectricTestRunner::class)
class HarmonyCoreUseCaseTest {

    private val stages = CopyOnWriteArrayList<Stage>()

    private val processors = object : NativeProcessorProvider {
        override fun getNativeProcessorForUseCase(useCase: UseCase, step: Step, processorId: String, artifact: Artifact) =
            object : NativeProcessor {
                override suspend fun execute(input: Any?): Any? = throw IllegalArgumentException("no processor $processorId")
            }
    }
    private val data = object : IHarmonyDataProvider {
        override suspend fun startAndSyncDataProvider(useCase: UseCase) {}
        override suspend fun isDataAvailable(useCase: UseCase) = true
        override suspend fun stopDataProvider(useCase: UseCase) {}
        override suspend fun getDataForUseCase(useCase: UseCase?, step: Step?, inputId: String): Any? = if (inputId == "amount") 42 else null
    }

    private fun useCase(id: String) = UseCase(
        useCaseId = id, nameSpace = "test", enabled = true, triggerType = TriggerType.EXPLICIT, prewarmResources = true,
        appUniqueId = "app", track = 1, meta = JsonObject(), dataProviderConfig = JsonObject(), entityId = "e",
        entityType = "t", ingestionEnabled = true,
        listOfSteps = listOf(
            Step("s2", StepType.NATIVE, processorId = "label", listOfStepInput = listOf(StepInput(InputDataProviderType.STEP, "s1"))),
            Step("s1", StepType.NATIVE, processorId = "missing", listOfStepInput = listOf(StepInput(InputDataProviderType.DATA_PROVIDER, "amount")))
        )
    ).apply { init() }

    private val contract = object : HarmonyCoreContract {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        override fun provideCoroutineHandler() = scope
        override fun provideApplicationContext(): Context = RuntimeEnvironment.getApplication()
        override suspend fun fetchResource(artifactInput: ArtifactInput): HarmonyResponse =
            SuccessHarmonyResponse(Artifact("artifact-${artifactInput.appUniqueId}", "1", "/tmp"))
        override suspend fun updateConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse = SuccessHarmonyResponse(null)
        override suspend fun checkConsent(useCase: UseCase): HarmonyResponse = SuccessHarmonyResponse(null)
        override suspend fun executeTFLite(tfInput: TFInput): RequestResult = ErrorResult(null, IllegalStateException("no model"))
        override fun provideNativeProcessor() = processors
        override fun provideLifeCycleHandler() = object : HarmonyLifecycle {
            override fun onStart(useCaseId: String, triggerSrc: TriggerSrc, metadata: Map<Any, Any>) {}
            override fun onEnd(useCaseId: String, isFailed: Boolean, failureReason: FailureReason?, metadata: Map<Any, Any>) {}
            override fun onSequentialStageStart(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) { stages += stage }
            override fun onParallelStageStart(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) { stages += stage }
            override fun onSequentialStageEnd(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {}
            override fun onParallelStageEnd(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {}
            override fun onSequentialStageFailed(useCaseId: String, stage: Stage, failureReason: FailureReason, metadata: Map<Any, Any>) {}
            override fun onParallelStageFailed(useCaseId: String, stage: Stage, failureReason: FailureReason, metadata: Map<Any, Any>) {}
            override fun onSubStage(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {}
        }
        override fun provideFrameworkConfig() = FrameworkConfig(true, "cc", 1, "bundle", "nirvana", 5_000)
        override fun provideJSRunner() = object : JSRunner {
            override suspend fun runJSCode(useCase: UseCase, useCaseStep: Step, artifactId: String, path: String, dataInput: Any?): HarmonyResponse =
                FailureHarmonyResponse(FailureReason.UNKNOWN)
            override fun isAlreadyPreWarmed() = true
            override suspend fun preWarm() = true
        }
        override fun provideImplicitDataProvider() = data
        override fun provideUseCaseProvider() = object : UseCaseProvider {
            override fun fetchExplicitUseCasesWithJsPreWarming(): List<UseCase> = emptyList()
            override fun fetchImplicitUseCases(triggerSrc: TriggerSrc): List<String> = emptyList()
            override fun fetchUseCase(useCaseId: String): UseCase? = if (useCaseId == "broken" || useCaseId == "held") useCase(useCaseId) else null
        }
        override fun logEvent(eventName: String, eventData: Map<String, String>?) {}
        override fun processInference(useCase: UseCase, input: Any?, output: Any?) {}
        override fun provideUseCaseSaver() = object : UseCaseSaver {
            override suspend fun saveUseCase(useCases: HarmonyResponse) = useCases
        }
    }

    @Test
    fun failingStepAndUnknownUseCaseAreReported() {
        HarmonyCore.init(contract)
        val harmony = HarmonyCore.getInstance()
        val input = ExecutionInput(processors, data)

        // A step that throws fails the use case with the native-step reason, after the stages up to its
        // execution have started; an unknown id is reported as such.
        val broken = runBlocking { harmony.executeUseCaseAsync("broken", input).await() }
        assertEquals(FailureReason.NATIVE_STEP_RUNTIME_ERROR, (broken as FailureHarmonyResponse).failureReason)
        assertTrue(stages.containsAll(listOf(Stage.PRE_CHECK, Stage.TASK_GRAPH_GENERATION, Stage.EXECUTION, Stage.NATIVE_EXECUTION)))
        val unknown = runBlocking { harmony.executeUseCaseAsync("nothing", input).await() }
        assertEquals(FailureReason.USE_CASE_NOT_FOUND, (unknown as FailureHarmonyResponse).failureReason)

        // A run terminated while its step runs ends as an abrupt termination, and the step is cancelled.
        val started = CompletableDeferred<Unit>()
        val stepCancelled = CompletableDeferred<Unit>()
        val holding = object : NativeProcessorProvider {
            override fun getNativeProcessorForUseCase(useCase: UseCase, step: Step, processorId: String, artifact: Artifact) =
                object : NativeProcessor {
                    override suspend fun execute(input: Any?): Any? {
                        started.complete(Unit)
                        try { awaitCancellation() } finally { stepCancelled.complete(Unit) }
                    }
                }
        }
        runBlocking {
            val held = harmony.executeUseCaseAsync("held", ExecutionInput(holding, data))
            started.await()
            assertTrue(harmony.terminateUseCaseExecution("held"))
            assertEquals(FailureReason.ABRUPT_TERMINATION, (held.await() as FailureHarmonyResponse).failureReason)
            withTimeout(5_000) { stepCancelled.await() }
        }
    }
}
