/*
 * Declares what the library needs from its host app: a coroutine scope, the context, resource
 * fetching, consent checks, model and script execution, data and use-case providers, lifecycle
 * callbacks and logging. The host implements it once and registers it through HarmonyCore.init.
 * Library code such as Validator then reaches it through getContract, for example to get the
 * logger. Calling getContract before init throws, because the backing property is lateinit.
 */
package com.valdano.harmony_core.sdk.contract

import android.content.Context
import com.valdano.astral.request.RequestResult
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.TFInput
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_core.sdk.logging.HarmonyLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Interface representing a contract for Harmony Core. This includes all the responsibilities that the library has on the client.
 */
interface HarmonyCoreContract {

    fun provideCoroutineHandler(): CoroutineScope
    fun provideApplicationContext(): Context

    suspend fun fetchResource(artifactInput: ArtifactInput): HarmonyResponse
    suspend fun updateConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse

    suspend fun checkConsent(useCase: UseCase): HarmonyResponse

    suspend fun executeTFLite(tfInput: TFInput): RequestResult

    fun provideNativeProcessor(): NativeProcessorProvider

    fun provideLifeCycleHandler(): HarmonyLifecycle

    /**
     * This has a default body, so hosts may leave it out and fall back to the shared HarmonyLogger
     * instance.
     */
    fun provideLogger(): HarmonyLogger{
        return HarmonyLogger.getInstance()
    }

    fun provideFrameworkConfig(): FrameworkConfig

    fun provideJSRunner(): JSRunner

    fun provideImplicitDataProvider(): IHarmonyDataProvider

    fun provideUseCaseProvider(): UseCaseProvider

    /**
     * eventData defaults to null, so callers may log an event with no payload.
     */
    fun logEvent(eventName:String, eventData: Map<String, String>? = null)

    fun processInference(useCase: UseCase, input: Any?, output: Any?)

    fun provideUseCaseSaver(): UseCaseSaver

    companion object {
        @Volatile
        private lateinit var harmonyCoreContract: HarmonyCoreContract

        /**
         * Initializes the HarmonyCoreContract.
         * @param harmonyContract The HarmonyCoreContract to be initialized.
         */
        internal fun initContract(harmonyContract: HarmonyCoreContract){
            // A second registration is ignored, so the first contract stays in place.
            if(!::harmonyCoreContract.isInitialized){
                harmonyCoreContract = harmonyContract
            }
        }

        internal fun getContract(): HarmonyCoreContract {
            return harmonyCoreContract
        }
    }
}
