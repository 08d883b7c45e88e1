package com.valdano.centraldataprovider.base

/**
 * A data provider would provide the [DataStreamProducer.subscribe] to bind a [DataStreamConsumer]
 * The subscription can be terminated when requested. [DataStreamProducer.unsubscribe]
 * */
interface DynamicDataStream<T> {
    /**
     * Callers subscribe and unsubscribe through this producer, not through the stream.
     */
    val dataStreamProducer: DataStreamProducer<T>
}
