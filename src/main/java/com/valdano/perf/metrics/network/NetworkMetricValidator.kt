/*
 * Holds a NetworkRequestMetric and an app context and exposes them through the IMetricValidator
 * contract.
 */
package com.valdano.perf.metrics.network

import android.content.Context
import com.valdano.perf.coreInternal.IMetricValidator
import com.valdano.perf.v1.NetworkRequestMetric

class NetworkMetricValidator(networkRequestMetric: NetworkRequestMetric, private val appContext: Context): IMetricValidator {

    private val HTTP_SCHEMA = "http"
    private val HTTPS = "https"
    private val EMPTY_PORT = -1

    override fun isValidPerfMetric(): Boolean {
        throw NullPointerException()
    }

}
