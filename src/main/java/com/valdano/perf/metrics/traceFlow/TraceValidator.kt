package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.coreInternal.IMetricValidator
import com.valdano.perf.coreInternal.ValidatorUtils
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.v1.TraceMetric

/**
 * A trace is valid when its name passes the trace-name rules, it has a start time and a
 * non-negative duration, its counter names and attributes pass their rules, and so does each
 * subtrace.
 */
internal class TraceValidator(private val traceMetric: TraceMetric) : IMetricValidator {

    override fun isValidPerfMetric(): Boolean = isValidTrace(traceMetric)

    private fun isValidTrace(trace: TraceMetric): Boolean {
        val error = ValidatorUtils.validateTraceName(trace.name)
            ?: "Trace has no start time".takeIf { trace.clientStartTimeMs <= 0 }
            ?: "Trace has a negative duration".takeIf { trace.durationMs < 0 }
            ?: trace.counters.keys.firstNotNullOfOrNull { ValidatorUtils.validateMetricName(it) }
            ?: trace.customAttributes.entries.firstNotNullOfOrNull { ValidatorUtils.validateAttribute(it) }
        if (error != null) {
            DashLogger.debug { "Invalid trace ${trace.name}: $error" }
            return false
        }
        return trace.subtraces.all { isValidTrace(it) }
    }
}
