/*
 * Defers to GaugeCollector.getInstance() on every call rather than holding a reference itself.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.metrics.gauges.GaugeCollector

internal object GaugeManagerProvider : () -> GaugeCollector {
    override fun invoke(): GaugeCollector {
        return GaugeCollector.getInstance()
    }
}
