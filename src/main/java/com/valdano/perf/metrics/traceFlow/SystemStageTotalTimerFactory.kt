/*
 * Stateless factory that returns a new Timer on each invocation.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.util.Timer

internal object SystemStageTotalTimerFactory : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
