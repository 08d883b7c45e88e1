/*
 * Provides a small, eager, sequential stream over an iterable: forEach runs a consumer in
 * iteration order and returns the same stream for chaining, and map fills a new list at once and
 * wraps it in a new stream. Results are read back with collectToList or firstOrNull.
 */
package com.valdano.taskmanager.extensions

import androidx.arch.core.util.Function
import androidx.core.util.Consumer
import androidx.core.util.Predicate

class PhonePeStream<T>(iterable: Iterable<T>) {

    private val iterable: Iterable<T> = iterable

    fun forEach(consumer: Consumer<T>): PhonePeStream<T> {
        for (item in iterable)
            consumer.accept(item);
        return this;
    }

    fun <R> map(function: Function<T, R>): PhonePeStream<R> {
        val result = ArrayList<R>()
        forEach {
            result.add(function.apply(it))
        }
        return PhonePeStream(result)
    }

    /**
     * Returns a new list on each call.
     */
    fun collectToList() = iterable.toList()

    /**
     * Stops at the first element the predicate accepts, in iteration order; a null result means no
     * match or a matching null element.
     */
    fun firstOrNull(predicate: Predicate<T>): T? {
        iterable.forEach {
            if (predicate.test(it))
                return it
        }
        return null
    }

}
