package com.valdano.centraldataprovider.camera

import android.content.Context
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.valdano.centraldataprovider.base.DataStreamConsumer

/**
 * An abstract class for the consumer of a camera feed producer. It requires the consumer to
 * implement [onDataEntityAvailable] to receive the data.
 * [getCameraFeedDataProviderConfig] provides the camera feed producer config object.
 * */
abstract class CameraFeedConsumer(private val previewProvider: IPreviewProvider) : DataStreamConsumer<ImageToAnalyze> {


    abstract val appContext: Context
    abstract fun onDataEntityAvailable(imageToAnalyze: ImageToAnalyze)

    /**
     * Returns every default; override to change lens, image format, resolution or focus behaviour.
     */
    open fun getCameraFeedDataProviderConfig(): CameraFeedDataProviderConfig {
        return CameraFeedDataProviderConfig();
    }

    /**
     * Fetches the preview view from the provider again on each call.
     */
    open fun getPreviewSurfaceProvider(): Preview.SurfaceProvider {
        return previewProvider.previewView.surfaceProvider
    }

    open fun getPreviewView(): PreviewView {
        return previewProvider.previewView
    }


    /**
     * Comes from the same provider as the preview view, so both belong together.
     */
    open fun getLifecycleOwner(): LifecycleOwner {
        return previewProvider.lifecycleOwner
    }


}
