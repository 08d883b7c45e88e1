package com.valdano.centraldataprovider.camera

import com.valdano.centraldataprovider.base.DataStreamProducer
import com.valdano.centraldataprovider.base.DynamicDataStream
import dagger.Lazy

/**
 * Camera feed is provided via [DynamicDataStream]. It provides the [CameraFeedProducer].
 * */
class CameraDataProvider(private val cameraFeedProducer: Lazy<CameraFeedProducer>) :
    DynamicDataStream<ImageToAnalyze> {
    /**
     * dagger Lazy builds the producer on first read; later reads return that same instance.
     */
    override val dataStreamProducer: DataStreamProducer<ImageToAnalyze>
        get() = cameraFeedProducer.get()


}
