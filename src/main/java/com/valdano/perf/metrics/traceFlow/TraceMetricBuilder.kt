/*
 * Converts a TraceFlow tree into a TraceMetric tree. build reads the trace's start and end timers
 * and passes the start millis and the elapsed duration to buildTraceWithDuration. That method
 * copies name, type, flow, stage, counters and attributes, then recursively builds each subtrace.
 * A trace missing either timer becomes an empty TraceMetric, whether it is the root or a subtrace.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.util.DashConstants
import com.valdano.perf.v1.TraceMetric

class TraceMetricBuilder(val trace: TraceFlow) {

    fun build(): TraceMetric {
        val clientStartTs = trace.startTime
        val clientEndTs = trace.endTime
        val traceStartTime = clientStartTs
        if (traceStartTime != null && clientEndTs != null) {
            return buildTraceWithDuration(traceStartTime.millis, traceStartTime.getDurationMillis(clientEndTs))
        }
        return TraceMetric()
    }

    fun buildTraceWithDuration(startTime: Long, duration: Long): TraceMetric {
        val trace = TraceMetric()
        trace.setName(this.trace.name)
            .setClientStartTimeMs(startTime)
            .setDurationMs(duration)
            .setMetricType(this.trace.type)
        // Flow is set only for FLOW, STAGE, WIDGET_FLOW and WIDGET_STAGE types. The two stage
        // types set flow and stage only when stage is non-null, so no other type gets flow or
        // stage.
        if (this.trace.type == DashConstants.EventType.FLOW) {
            trace.setFlow(this.trace.flow)
        }
        if (this.trace.type == DashConstants.EventType.STAGE) {
            val stage = this.trace.stage
            if (stage != null) {
                trace.setFlow(this.trace.flow)
                trace.setStage(stage)
            }
        }
        if (this.trace.type == DashConstants.EventType.WIDGET_FLOW) {
            trace.setFlow(this.trace.flow)
        }
        if (this.trace.type == DashConstants.EventType.WIDGET_STAGE) {
            val stage = this.trace.stage
            if (stage != null) {
                trace.setFlow(this.trace.flow)
                trace.setStage(stage)
            }
        }
        this.trace.counters.values.forEach {
            trace.putCounters(it.name, it.count)
        }
        val subtraces = this.trace.subtraces.values.toList()
        if (subtraces.isNotEmpty()) {
            subtraces.forEach {
                trace.addSubtraces(TraceMetricBuilder(it).build())
            }
        }
        trace.putAllCustomAttributes(this.trace.attributes)
        return trace
    }
}
