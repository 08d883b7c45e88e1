/*
 * Keeps a named running total in an AtomicLong, so concurrent increments and reads don't lose
 * updates.
 */
package com.valdano.perf.metrics.traceFlow

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.atomic.AtomicLong

class Counter(val name: String) :Parcelable{

    private val countValue = AtomicLong()

    fun increment(counts: Long){
        countValue.addAndGet(counts)
    }

    var count: Long
        get() = countValue.get()
        set(value) = countValue.set(value)

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }
}
