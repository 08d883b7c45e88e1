/*
 * Entry points that wrap a possibly null iterable in a sequential or parallel stream, using an
 * empty list when it is null.
 */
package com.valdano.taskmanager.extensions

fun <T> Iterable<T>?.phonePeStream(): PhonePeStream<T> {
    if (this == null)
        return PhonePeStream<T>(ArrayList<T>())
    else
        return PhonePeStream<T>(this)
}

fun <T> Iterable<T>?.phonePeParallelStream(): PhonePeParallelStream<T> {
    if (this == null)
        return PhonePeParallelStream<T>(ArrayList<T>())
    else
        return PhonePeParallelStream<T>(this)
}
