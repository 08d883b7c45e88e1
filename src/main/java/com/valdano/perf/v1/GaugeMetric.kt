/*
 * Holds one session's gauge samples: an optional session id, optional metadata, and growing lists
 * of CPU and memory readings. Callers fill it through setters and add methods that return the same
 * instance, so calls can be chained, then read counts and presence flags. Equality and hashing
 * cover all four fields, so two instances compare equal only when their readings match element by
 * element in the same order.
 */
package com.valdano.perf.v1

import java.util.ArrayList

class GaugeMetric(
    private var sessionId: String? = null,
    gaugeMetadata: GaugeMetadata? = null,
    private var cpuMetricReading: ArrayList<CpuMetricReading> = arrayListOf(),
    private var androidMemoryReading: ArrayList<AndroidMemoryReading> = arrayListOf()
) {

    /**
     * Public to read but set only by the init block or setGaugeMetadata; the constructor parameter
     * of the same name is not itself a property.
     */
    var gaugeMetadata: GaugeMetadata? = null
        private set

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun hasGaugeMetadata(): Boolean {
        return this.gaugeMetadata != null
    }

    fun hasSessionId(): Boolean {
        return this.sessionId != null
    }

    fun getCpuMetricReadingsCount(): Int {
        return this.cpuMetricReading.size
    }

    fun getAndroidMemoryReadingsCount(): Int {
        return this.androidMemoryReading.size
    }

    /**
     * Initializers run in textual order, so this must stay below the property declaration; placed
     * above it, the later "= null" initializer would overwrite the constructor value.
     */
    init {
        this.gaugeMetadata = gaugeMetadata
    }

    /**
     * Unlike setSessionId, this takes a non-null id and returns this for chaining.
     */
    fun withSessionId(id: String): GaugeMetric {
        this.sessionId = id
        return this
    }

    fun setGaugeMetadata(metadata: GaugeMetadata): GaugeMetric {
        this.gaugeMetadata = metadata
        return this
    }

    /**
     * A null reading is dropped, so counts reflect only non-null adds: adding a reading, null,
     * then a reading gives a count of 2.
     */
    fun addCpuMetricReadings(poll: CpuMetricReading?): GaugeMetric {
        if (poll != null) cpuMetricReading.add(poll)
        return this
    }

    fun addAndroidMemoryReadings(poll: AndroidMemoryReading?): GaugeMetric {
        if (poll != null) androidMemoryReading.add(poll)
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GaugeMetric) return false
        if (sessionId != other.sessionId) return false
        if (gaugeMetadata != other.gaugeMetadata) return false
        if (cpuMetricReading != other.cpuMetricReading) return false
        if (androidMemoryReading != other.androidMemoryReading) return false
        return true
    }

    /**
     * Null fields contribute 0, keeping the hash consistent with equals, which treats two nulls as
     * equal.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (gaugeMetadata?.hashCode() ?: 0)
        result = 31 * result + cpuMetricReading.hashCode()
        result = 31 * result + androidMemoryReading.hashCode()
        return result
    }

    override fun toString(): String {
        return "GaugeMetric(sessionId=$sessionId, gaugeMetadata=$gaugeMetadata, cpuMetricReading=$cpuMetricReading, androidMemoryReading=$androidMemoryReading)"
    }

}
