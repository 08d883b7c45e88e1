/*
 * Serves as the HarmonyCoreContract implementation handed to HarmonyCore, and splits each request
 * between two sources. Calls for config updates, consent, resources, event logging, the
 * application context, the coroutine scope, framework config, native processors and implicit data
 * go to the registered HarmonyContract. Model execution, inference ingestion, lifecycle handling,
 * the logger, the JS runner and use case persistence are answered by objects in this module. The
 * forwarded calls read the registered contract on every call, so they depend on initHarmonyCore
 * having run first.
 */
package com.valdano.harmony_internal.init

import android.content.Context
import com.valdano.astral.request.RequestResult
import com.valdano.harmony_core.sdk.HarmonyCore
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.HarmonyLifecycle
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.contract.JSRunner
import com.valdano.harmony_core.sdk.contract.NativeProcessorProvider
import com.valdano.harmony_core.sdk.contract.UseCaseProvider
import com.valdano.harmony_core.sdk.contract.UseCaseSaver
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.TFInput
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_core.sdk.logging.HarmonyLogger
import com.valdano.harmony_internal.persistence.UseCaseProviderImpl
import com.valdano.harmony_internal.persistence.UseCaseSaverImpl
import com.valdano.harmony_internal.react.JSRunnerImpl
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import kotlinx.coroutines.CoroutineScope

/**
 * This class would be used for initialising Harmony Core.
 * This would be the core which would act as bridge between Harmony Core and Wrapper Implementations.
 */
object HarmonyInitializer : HarmonyCoreContract {
    override fun logEvent(eventName: String, eventData: Map<String, String>?) {
        return HarmonyContract.getContract().logEvent(eventName, eventData)
    }

    override suspend fun updateConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse {
        // The contract returns a nullable response, and this interface requires a non-null
        // HarmonyResponse. The !! turns a null into a NullPointerException, and checkConsent and
        // fetchResource below do the same.
        return HarmonyContract.getContract().updateConfig(useCaseIds)!!
    }

    override suspend fun checkConsent(useCase: UseCase): HarmonyResponse {
        return HarmonyContract.getContract().checkConsent(useCase)!!
    }

    override suspend fun fetchResource(artifactInput: ArtifactInput): HarmonyResponse {
        return HarmonyContract.getContract().fetchResource(artifactInput)!!
    }

    override suspend fun executeTFLite(tfInput: TFInput): RequestResult {
        // Model execution is handled locally by AstralRunner, not by the registered contract.
        return AstralRunner.executeTFLite(tfInput)
    }

    override fun processInference(useCase: UseCase, input: Any?, output: Any?) {
        // A record is stored only when the use case has ingestion enabled.
        InferenceIngesterImpl.processInference(useCase, input, output)
    }

    override fun provideLifeCycleHandler(): HarmonyLifecycle {
        return HarmonyLifecycleImpl
    }

    override fun provideApplicationContext(): Context {
        // Returns the application-level context of the contract's Application, not the Application
        // object itself.
        return HarmonyContract.getContract().provideApplication().applicationContext
    }

    override fun provideCoroutineHandler(): CoroutineScope {
        return HarmonyContract.getContract().provideCoroutineHandler()
    }

    override fun provideFrameworkConfig(): FrameworkConfig {
        return HarmonyContract.getContract().provideFrameworkConfig()
    }

    override fun provideLogger(): HarmonyLogger {
        return HarmonyInternalLogger
    }

    override fun provideJSRunner(): JSRunner {
        return JSRunnerImpl
    }

    override fun provideNativeProcessor(): NativeProcessorProvider {
        return HarmonyContract.getContract().getNativeProcessor()
    }

    override fun provideUseCaseSaver(): UseCaseSaver {
        return UseCaseSaverImpl
    }

    override fun provideUseCaseProvider(): UseCaseProvider {
        return UseCaseProviderImpl
    }

    override fun provideImplicitDataProvider(): IHarmonyDataProvider {
        return HarmonyContract.getContract().provideImplicitDataProvider()
    }

    /**
     * Function to initialise Harmony Core with the [harmonyContract] implementation provided.
     */
    internal fun initHarmonyCore(harmonyContract: HarmonyContract) {
        // The contract is registered before HarmonyCore.init receives this object, so forwarded
        // calls made during init already have a contract to read.
        HarmonyContract.initContract(harmonyContract)
        HarmonyCore.init(this)
    }
}
