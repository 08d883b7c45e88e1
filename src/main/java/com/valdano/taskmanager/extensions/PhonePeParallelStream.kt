/*
 * Wraps an iterable and applies a consumer to every element, then returns itself so calls can
 * chain.
 */
package com.valdano.taskmanager.extensions

import android.os.Build
import androidx.core.util.Consumer

class PhonePeParallelStream<T>(iterable: Iterable<T>) {

    private val iterable: Iterable<T> = iterable

    fun forEach(consumer: Consumer<T>): PhonePeParallelStream<T> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Iterable has no parallelStream, so the elements are first copied into a list; the
            // consumer may run on several threads in any order, so it must tolerate concurrent
            // calls.
            iterable.toList().parallelStream().forEach { consumer.accept(it); }
        } else {
            // Below API 24 the elements run one by one, in order, on the calling thread.
            for (item in iterable)
                consumer.accept(item);
        }
        return this;
    }
}
