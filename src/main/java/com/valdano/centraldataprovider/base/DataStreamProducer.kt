package com.valdano.centraldataprovider.base

/**
 * Given a [DataStreamConsumer], the data entity [T] is pushed on the Consumer
 * */
interface DataStreamProducer<T> {
    /**
     * unsubscribe takes no consumer, so it ends whatever subscription is current.
     */
    fun subscribe(dataStreamConsumer: DataStreamConsumer<T>)
    fun unsubscribe();
}
