package com.valdano.perf.v1

import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.PodFlow
import com.valdano.perf.util.PodStage

/**
 * One finished trace (flow, stage, screen, session or DB query): its name, start and duration,
 * counters, subtraces, attributes and the flows active while it ran. The set/put/add methods return
 * this, so calls can be chained.
 */
class TraceMetric {
    var name: String? = null
    var clientStartTimeMs: Long = 0L
    var durationMs: Long = 0L
    var metricType: DashConstants.EventType? = null
    var flow: PodFlow? = null
    var stage: PodStage? = null
    val counters: MutableMap<String, Long> = mutableMapOf()
    val subtraces: MutableList<TraceMetric> = mutableListOf()
    val customAttributes: MutableMap<String, String> = mutableMapOf()
    val activeFlows: MutableSet<String> = mutableSetOf()

    val countersCount: Int
        get() = counters.size

    @JvmName("withName")
    fun setName(name: String?): TraceMetric = apply { this.name = name }

    @JvmName("withClientStartTimeMs")
    fun setClientStartTimeMs(time: Long): TraceMetric = apply { clientStartTimeMs = time }

    @JvmName("withDurationMs")
    fun setDurationMs(duration: Long): TraceMetric = apply { durationMs = duration }

    @JvmName("withMetricType")
    fun setMetricType(type: DashConstants.EventType?): TraceMetric = apply { metricType = type }

    @JvmName("withFlow")
    fun setFlow(flow: PodFlow?): TraceMetric = apply { this.flow = flow }

    @JvmName("withStage")
    fun setStage(stage: PodStage?): TraceMetric = apply { this.stage = stage }

    fun putCounters(name: String, count: Long): TraceMetric = apply { counters[name] = count }

    fun putAllCounters(counters: Map<String, Long>): TraceMetric = apply { this.counters.putAll(counters) }

    fun addSubtraces(trace: TraceMetric): TraceMetric = apply { subtraces.add(trace) }

    fun putCustomAttributes(key: String, value: String): TraceMetric = apply { customAttributes[key] = value }

    fun putAllCustomAttributes(attributes: Map<String, String>): TraceMetric = apply { customAttributes.putAll(attributes) }

    fun addActiveFlow(flow: String): TraceMetric = apply { activeFlows.add(flow) }

    override fun toString(): String {
        return "TraceMetric(name=$name, clientStartTimeMs=$clientStartTimeMs, durationMs=$durationMs, metricType=$metricType, " +
            "flow=${flow?.name}, stage=${stage?.name}, counters=$counters, subtraces=$subtraces, customAttributes=$customAttributes, activeFlows=$activeFlows)"
    }
}
