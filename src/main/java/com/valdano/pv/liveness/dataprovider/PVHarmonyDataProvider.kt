/*
 * Supplies inputs to the Harmony SDK by input id: a preview provider built from the held
 * PreviewView and lifecycle owner, a fixed camera feed config, or the lifecycle owner itself. The
 * start and stop hooks do nothing, and availability is always reported, so callers may invoke them
 * in any order.
 */
package com.valdano.pv.liveness.dataprovider

import android.util.Size
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.valdano.centraldataprovider.camera.CameraFeedDataProviderConfig
import com.valdano.centraldataprovider.camera.FRAME_CONFIG_SETTING
import com.valdano.harmony_core.dataprovider.camera.PreviewProvider
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

class PVHarmonyDataProvider(
    private val lifecycleOwner: LifecycleOwner,
    private val surfaceView: PreviewView
): IHarmonyDataProvider{
    override suspend fun getDataForUseCase(
        useCase: UseCase?,
        step: Step?,
        inputId: String
    ): Any? {

        // Only inputId picks the result; useCase and step are ignored, and an unknown id returns
        // null.
        return when(inputId){
            "previewProvider" -> PreviewProvider(surfaceView,lifecycleOwner)
            "cameraFeedDataProviderConfig" -> CameraFeedDataProviderConfig(0, 0, 0, 2, 0, FRAME_CONFIG_SETTING.ASPECT_RATIO, Size(1024,2048), true)
            "lifecycleOwner" -> lifecycleOwner
            else -> null
        }

    }

    override suspend fun startAndSyncDataProvider(useCase: UseCase) {

    }

    override suspend fun stopDataProvider(useCase: UseCase) {

    }

    /**
     * Returns true for any use case, even before startAndSyncDataProvider is called.
     */
    override suspend fun isDataAvailable(useCase: UseCase): Boolean {
        return true
    }
}
