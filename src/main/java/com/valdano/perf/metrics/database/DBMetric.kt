/*
 * Holds one timed database query: its SQL text, start time and duration in milliseconds, plus
 * optional string attributes.
 */
package com.valdano.perf.metrics.database

internal data class DBMetric(
        val name: String,
        val startTime: Long,
        val duration: Long,
        val attributes: Map<String, String> = mapOf()
)
