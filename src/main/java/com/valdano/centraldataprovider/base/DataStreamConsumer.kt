package com.valdano.centraldataprovider.base

/**
 * Receives the data entities pushed by a [DataStreamProducer].
 *
 * */
interface DataStreamConsumer<T> {


}
