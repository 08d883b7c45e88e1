/*
 * Returns a fresh Timer on every invocation; no instance is shared.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.util.Timer

internal object BackgroundStageTimerProvider : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
