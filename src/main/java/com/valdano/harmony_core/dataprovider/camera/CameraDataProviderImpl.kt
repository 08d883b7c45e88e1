/*
 * Singleton provider that feeds camera frames into a use case's data pipeline.
 * startAndSyncDataProvider reads a lifecycle owner from the use case's own data provider and runs
 * setup in that owner's lifecycleScope, waiting until setup finishes. Setup reads the preview
 * provider and feed config from the same source, builds a CameraFeedConsumerImpl and subscribes it
 * to the central camera producer. getDataForUseCase then pulls frames from that consumer one at a
 * time. stopDataProvider unsubscribes and clears the consumer, which is the only state shared
 * between these calls.
 */
package com.valdano.harmony_core.dataprovider.camera

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.valdano.centraldataprovider.CentralDataProviderTypes
import com.valdano.centraldataprovider.CentralDataProviders
import com.valdano.centraldataprovider.base.DataStreamConsumer
import com.valdano.centraldataprovider.camera.CameraFeedDataProviderConfig
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

import kotlinx.coroutines.launch

object CameraDataProviderImpl : IHarmonyDataProvider {
    /**
     * Null before the first start and after stop; getDataForUseCase returns null in that state.
     */
    private var cameraFeedConsumerImpl: CameraFeedConsumerImpl? = null
    private suspend fun startCameraDataProvider(useCase: UseCase) {
        // Starting again first tears down the previous subscription, so a restart does not leave
        // an old consumer attached.
        if (cameraFeedConsumerImpl != null) stopDataProvider(useCase)
        val context = HarmonyCoreContract.getContract().provideApplicationContext()
        // Inputs are looked up by string key; the cast throws if the stored value is missing or of
        // another type.
        val previewProvider = useCase.executionInput.dataProvider.getDataForUseCase(
            null,
            null,
            "previewProvider"
        ) as PreviewProvider
        val cameraFeedDataProviderConfig =
            useCase.executionInput.dataProvider.getDataForUseCase(
                null,
                null,
                "cameraFeedDataProviderConfig"
            ) as CameraFeedDataProviderConfig


        val dynamicDataProvider = CentralDataProviders.getInstance(context)
            .getDynamicDataProvider(CentralDataProviderTypes.CAMERA_DATA_PRODUCER)
        val dataStreamProducer = dynamicDataProvider?.dataStreamProducer
        cameraFeedConsumerImpl = CameraFeedConsumerImpl(previewProvider, cameraFeedDataProviderConfig)
        dataStreamProducer?.subscribe(cameraFeedConsumerImpl!! as DataStreamConsumer<Any>)

    }

    /**
     * Ignores all arguments and suspends until the consumer delivers its next frame.
     */
    override suspend fun getDataForUseCase(
        useCase: UseCase?,
        step: Step?,
        inputId: String
    ): Any? =
        cameraFeedConsumerImpl?.getNextData()

    override suspend fun startAndSyncDataProvider(useCase: UseCase) {
        val lifecycleOwner =
            useCase.executionInput.dataProvider.getDataForUseCase(
                null,
                null,
                "lifecycleOwner"
            ) as LifecycleOwner
        // join makes this call return only after the consumer is created and subscribed.
        lifecycleOwner.lifecycleScope.launch {
            startCameraDataProvider(useCase)
        }.join()
    }

    /**
     * Reports true whether or not a consumer exists.
     */
    override suspend fun isDataAvailable(useCase: UseCase): Boolean = true

    override suspend fun stopDataProvider(useCase: UseCase) {
        val context = HarmonyCoreContract.getContract().provideApplicationContext()
        val dynamicDataProvider = CentralDataProviders.getInstance(context)
            .getDynamicDataProvider(CentralDataProviderTypes.CAMERA_DATA_PRODUCER)
        val dataStreamProducer = dynamicDataProvider?.dataStreamProducer
        dataStreamProducer?.unsubscribe()
        cameraFeedConsumerImpl = null
    }
}
