/*
 * Holds a session id, a client start time in milliseconds and a map of database sizes keyed by
 * name, filled through setters that return the instance for chaining. The presence checks treat a
 * null id, a zero start time and an empty map as absent. Equality and hashing cover all three
 * fields.
 */
package com.valdano.perf.v1

/**
 * Metric for capturing DB sizes on the device
 */
class StorageMetric(
    private var sessionId: String? = null,
    private var clientStartTimeMs: Long = 0,
    private var allDBSizeMap: Map<String, Long> = emptyMap()
) {

    fun hasAnyDB(): Boolean {
        return allDBSizeMap.isNotEmpty()
    }

    fun hasSessionId(): Boolean {
        return sessionId != null
    }

    /**
     * Zero means unset, so a real start time of 0 reads as missing; any other value, negative
     * included, counts as set.
     */
    fun hasClientSTartTime(): Boolean {
        return clientStartTimeMs != 0L
    }

    fun setSessionId(id: String): StorageMetric {
        this.sessionId = id
        return this
    }

    fun setClientStartTimeMs(startTime: Long): StorageMetric {
        this.clientStartTimeMs = startTime
        return this
    }

    /**
     * Keeps the given map as is; map equality compares entries, not order, so {a=1, b=2} equals
     * {b=2, a=1}.
     */
    fun setAllDBSizes(dbSizes: Map<String, Long>): StorageMetric {
        this.allDBSizeMap = dbSizes
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorageMetric) return false
        if (sessionId != other.sessionId) return false
        if (clientStartTimeMs != other.clientStartTimeMs) return false
        if (allDBSizeMap != other.allDBSizeMap) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + clientStartTimeMs.hashCode()
        result = 31 * result + allDBSizeMap.hashCode()
        return result
    }

    override fun toString(): String {
        return "StorageMetric(sessionId=$sessionId, clientStartTimeMs=$clientStartTimeMs, allDBSizeMap=$allDBSizeMap)"
    }

}
