/*
 * Each read of time builds a new Timer, so no Timer instance is shared between callers.
 */
package com.valdano.perf.util

object Clock {
    val time: Timer
        get() = Timer()
}
