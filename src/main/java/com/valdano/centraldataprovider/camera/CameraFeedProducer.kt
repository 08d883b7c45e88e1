package com.valdano.centraldataprovider.camera

import com.valdano.centraldataprovider.base.DataStreamConsumer
import com.valdano.centraldataprovider.base.DataStreamProducer

/**
 * This class will take a [DataStreamConsumer] while subscription and hand it to a
 * [CameraFeedProducerInternal], which is dropped again through [releaseResource].
 * */
class CameraFeedProducer : DataStreamProducer<ImageToAnalyze> {

    private var cameraFeedProducerInternal: CameraFeedProducerInternal?=null
    override fun subscribe(dataStreamConsumer: DataStreamConsumer<ImageToAnalyze>) {
        // releaseResource is handed over so the internal producer can clear this reference itself.
        cameraFeedProducerInternal?.unsubscribeInternal()
        cameraFeedProducerInternal = CameraFeedProducerInternal(dataStreamConsumer,this::releaseResource)
    }

    override fun unsubscribe() {
        // Does nothing when no subscription exists or the internal producer already released
        // itself.
        cameraFeedProducerInternal?.unsubscribeInternal()
    }

    private fun releaseResource(){
        cameraFeedProducerInternal=null
    }


}
