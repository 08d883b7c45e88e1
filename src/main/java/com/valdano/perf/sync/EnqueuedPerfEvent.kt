/*
 * Pairs a PerfMetric with the ApplicationProcessState it was recorded under, as one value.
 */
package com.valdano.perf.sync

import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.PerfMetric

@Suppress("DataClassShouldBeImmutable")
data class EnqueuedPerfEvent(
    private val perfMetricBuilder: PerfMetric,
    private val appState: ApplicationProcessState
)
