/*
 * Supplies the current time from System.nanoTime, a monotonic nanosecond reading.
 */
package com.valdano.astral.cache

internal object SystemClock: Clock {

    override fun currentTime(): Long {
        return System.nanoTime()
    }
}
