/*
 * Accepts a gauge metric only when it has a session id and either some CPU or memory readings, or,
 * with both counts at zero, metadata that carries a max Java heap value.
 */
package com.valdano.perf.metrics.gauges

import com.valdano.perf.coreInternal.IMetricValidator
import com.valdano.perf.v1.GaugeMetric

class GaugeMetricValidator(
    private val gaugeMetric: GaugeMetric
) : IMetricValidator {
    override fun isValidPerfMetric(): Boolean {
        val isValidGaugeMetric = if (gaugeMetric.hasSessionId()) {
            val hasValidCpuReadings =
                if (gaugeMetric.getCpuMetricReadingsCount() <= 0 && gaugeMetric.getAndroidMemoryReadingsCount() <= 0) {
                    if (gaugeMetric.hasGaugeMetadata()) {
                        val metadata = gaugeMetric.gaugeMetadata
                        metadata != null && metadata.hasMaxAppJavaHeapMemoryKb()
                    } else {
                        false
                    }
                } else {
                    true
                }

            hasValidCpuReadings
        } else {
            false
        }

        return isValidGaugeMetric
    }
}
