package com.valdano.perf.v1

/**
 * One network request's timings and sizes, as the sync manager's log line reads them.
 */
class NetworkRequestMetric(
    val requestId: String? = null,
    val httpResponseCode: Int = 0,
    val durationMicros: Long = 0L,
    val requestInitDurationMicros: Long = 0L,
    val requestProcessingDurationMicros: Long = 0L,
    val responseReadDurationMicros: Long = 0L,
    val responseByteCount: Long = 0L,
    val requestByteCount: Long = 0L
)
