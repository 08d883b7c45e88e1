/*
 * Accepts a StorageMetric only when it has a session id, at least one database entry and a client
 * start time.
 */
package com.valdano.perf.metrics.gauges

import com.valdano.perf.coreInternal.IMetricValidator
import com.valdano.perf.v1.StorageMetric

class StorageMetricValidator(private val storageMetric: StorageMetric) : IMetricValidator {

    override fun isValidPerfMetric(): Boolean {
        return storageMetric.hasSessionId() &&
                storageMetric.hasAnyDB() &&
                storageMetric.hasClientSTartTime()
    }

}
