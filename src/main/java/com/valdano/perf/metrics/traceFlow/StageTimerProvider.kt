/*
 * Returns a new Timer on every invocation, separate from previous ones.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.util.Timer

internal object StageTimerProvider : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
