/*
 * Creates a new TraceFlow wrapping DummyPodFlow each time it is invoked.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.util.DummyPodFlow

internal object DummyTraceFlowProvider : (() -> TraceFlow) {
    override fun invoke(): TraceFlow {
        return TraceFlow(DummyPodFlow)
    }
}
