/*
 * Camera consumer that hands frames out one at a time, only when asked. getNextData closes the
 * frame it returned last time, raises needsData and awaits newFrame. onDataEntityAvailable
 * delivers a frame only while the flag is up and closes every other frame at once, so the caller
 * holds at most one open image.
 */
package com.valdano.harmony_core.dataprovider.camera

import android.content.Context

import com.valdano.centraldataprovider.camera.CameraFeedConsumer
import com.valdano.centraldataprovider.camera.CameraFeedDataProviderConfig
import com.valdano.centraldataprovider.camera.IPreviewProvider
import com.valdano.centraldataprovider.camera.ImageToAnalyze
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CompletableDeferred

class CameraFeedConsumerImpl(
    previewProvider: IPreviewProvider,
    private val cameraFeedDataProviderConfig: CameraFeedDataProviderConfig
) :
    CameraFeedConsumer(previewProvider) {
    override fun getCameraFeedDataProviderConfig(): CameraFeedDataProviderConfig = cameraFeedDataProviderConfig

    private var currentFrame: ImageToAnalyze? = null
    /**
     * compareAndSet clears the flag atomically, so only one frame can complete each request.
     */
    private var needsData = AtomicBoolean(false)
    private var newFrame = CompletableDeferred<ImageToAnalyze>()
    override fun onDataEntityAvailable(imageToAnalyze: ImageToAnalyze) {
        if (!needsData.compareAndSet(true, false)) imageToAnalyze.image.close()
        else newFrame.complete(imageToAnalyze)
    }

    /**
     * Read from the contract on every access rather than stored.
     */
    override val appContext: Context
        get() = HarmonyCoreContract.getContract().provideApplicationContext()

    // Closes the previously handed-out frame, then waits for the next one.
    internal suspend fun getNextData(): ImageToAnalyze {
        currentFrame?.let {
            it.image.close()
            currentFrame = null
        }
        needsData.set(true)
        currentFrame = newFrame.await()
        // A completed deferred would keep returning the same frame, so each request needs a fresh
        // one.
        newFrame = CompletableDeferred()
        return currentFrame!!
    }
}
