/*
 * Declares what a host app must supply to the SDK: an application, coroutine scope, framework
 * config, event logging, object factory, network calls and consent checks. Default implementations
 * cover data providing, resource fetching, config updates and native processing, and hosts may
 * override them. The companion keeps one contract in a volatile field. initContract stores only
 * the first contract it receives, and getContract returns it or throws until one is set.
 */
package com.valdano.harmony_internal.sdk.contract

import android.app.Application
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.contract.NativeProcessor
import com.valdano.harmony_core.sdk.contract.NativeProcessorProvider
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_internal.init.ConfigUpdater
import com.valdano.harmony_internal.init.ResourceProviderImpl
import com.valdano.harmony_internal.sdk.data.NetworkHelperResponse
import kotlinx.coroutines.CoroutineScope

interface HarmonyContract {
    fun provideApplication(): Application
    fun provideCoroutineHandler(): CoroutineScope
    fun provideFrameworkConfig(): FrameworkConfig
    fun logEvent(eventName: String, eventData: Map<String, String?>?= null)
    fun provideNirvanaObjectFactory(): NirvanaObjectFactory
    suspend fun <T: Any> makeNetworkCall(endpoint: String, body: T?): NetworkHelperResponse?
    suspend fun checkConsent(useCase: UseCase): HarmonyResponse?

    fun provideImplicitDataProvider(): IHarmonyDataProvider{
        // This default does nothing on start and stop, reports data as available for every use
        // case, and returns null for every input id.
        return object : IHarmonyDataProvider {
            override suspend fun startAndSyncDataProvider(useCase: UseCase) { /* Do nothing */ }
            override suspend fun isDataAvailable(useCase: UseCase): Boolean = true
            override suspend fun stopDataProvider(useCase: UseCase) { /* Do nothing */ }
            override suspend fun getDataForUseCase(useCase: UseCase?, step: Step?, inputId: String): Any? = null
        }
    }
    /**
     * When localOnly is true, the call goes to fetchLocalResource. Otherwise
     * ResourceProviderImpl.fetchResource handles the request.
     */
    suspend fun fetchResource(artifactInput: ArtifactInput, localOnly: Boolean = false): HarmonyResponse?{
        return if (localOnly)ResourceProviderImpl.fetchLocalResource(artifactInput) else  ResourceProviderImpl.fetchResource(artifactInput)
    }
    /**
     * The default delegates straight to ConfigUpdater, so overriding this method bypasses it.
     */
    suspend fun updateConfig(useCaseIds: List<UseCaseIdentifier>):HarmonyResponse? {
        return ConfigUpdater.updateConfig(useCaseIds)
    }

    /**
     * The default returns a processor whose execute yields null for any input, whatever use case,
     * step, processor id or artifact is requested.
     */
    fun getNativeProcessor(): NativeProcessorProvider {
        return object :NativeProcessorProvider{
            override fun getNativeProcessorForUseCase(
                useCase: UseCase,
                step: Step,
                processorId: String,
                artifact: Artifact
            ): NativeProcessor {
                return object : NativeProcessor {
                    override suspend fun execute(input: Any?): Any? {
                        return null
                    }
                }
            }
        }
    }

    companion object{
        /**
         * Volatile makes a contract written on one thread visible to readers on other threads.
         */
        @Volatile
        private var harmonyContract: HarmonyContract? = null

        /**
         * Once a contract is stored, later calls leave it unchanged. For example, initContract(a)
         * followed by initContract(b) keeps a.
         */
        internal fun initContract(harmonyContract : HarmonyContract) {
            if(this.harmonyContract == null) {
                this.harmonyContract = harmonyContract
            }
        }

        /**
         * This throws UninitializedPropertyAccessException instead of returning null, so any use
         * before initContract fails at the call site.
         */
        internal fun getContract(): HarmonyContract {
            return harmonyContract ?: throw UninitializedPropertyAccessException("lateinit property harmonyContract has not been initialized")
        }

    }
}
