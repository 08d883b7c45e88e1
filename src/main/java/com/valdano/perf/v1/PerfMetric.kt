/*
 * Bundles at most one trace, gauge and storage metric into a single report record, with setters
 * that return the instance for chaining. A trace metric whose name starts with "db" is classed as
 * a database metric rather than a trace, so hasDBMetric and hasTraceMetric never both return true
 * for the same object. Equality and hashing compare every slot, each of which may be null.
 */
package com.valdano.perf.v1

class PerfMetric(
    private var traceMetric: TraceMetric? = null,
    networkRequestMetric: NetworkRequestMetric? = null,
    private var gaugeMetric: GaugeMetric? = null,
    private var storageMetric: StorageMetric? = null
) {
    fun getTraceMetric(): TraceMetric? {
        return traceMetric
    }

    fun getGaugeMetric(): GaugeMetric? {
        return gaugeMetric
    }

    fun getStorageMetric(): StorageMetric? {
        return storageMetric
    }

    /**
     * Checks the prefix case-sensitively: "dbQuery" gives true, "DBQuery" gives false, and a
     * missing trace gives false.
     */
    fun hasDBMetric(): Boolean {
        return traceMetric?.name?.startsWith("db") ?: false
    }

    /**
     * A missing trace turns into true before negation, giving false. "appStart" gives true and
     * "dbQuery" gives false, the exact opposite of hasDBMetric whenever a named trace is present.
     */
    fun hasTraceMetric(): Boolean {
        return !(traceMetric?.name?.startsWith("db") ?: true)
    }

    fun hasNetworkRequestMetric(): Boolean {
        return false
    }

    fun hasGaugeMetric(): Boolean {
        return this.gaugeMetric != null
    }

    fun hasStorageMetric(): Boolean {
        return this.storageMetric != null
    }

    val networkRequestMetric: NetworkRequestMetric?
        get() = null

    fun setTraceMetric(metric: TraceMetric): PerfMetric {
        traceMetric = metric
        return this
    }

    fun setGaugeMetric(metric: GaugeMetric): PerfMetric {
        this.gaugeMetric = metric
        return this
    }

    fun setStorageMetric(metric: StorageMetric): PerfMetric {
        this.storageMetric = metric
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfMetric) return false
        if (traceMetric != other.traceMetric) return false
        if (networkRequestMetric != other.networkRequestMetric) return false
        if (gaugeMetric != other.gaugeMetric) return false
        if (storageMetric != other.storageMetric) return false
        return true
    }

    /**
     * Starts from 0 and folds each slot in with a multiplier of 31; a null slot adds 0, so two
     * instances with the same slots filled, or left null, hash alike.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (traceMetric?.hashCode() ?: 0)
        result = 31 * result + (networkRequestMetric?.hashCode() ?: 0)
        result = 31 * result + (gaugeMetric?.hashCode() ?: 0)
        result = 31 * result + (storageMetric?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PerfMetric(traceMetric=$traceMetric, networkRequestMetric=$networkRequestMetric, gaugeMetric=$gaugeMetric, storageMetric=$storageMetric)"
    }
}
