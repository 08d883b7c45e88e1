/*
 * Checks a PerfMetric before it is sent and checks user-supplied trace names, metric names and
 * attributes. isValid builds one validator for each populated sub-metric and accepts the metric
 * only if every validator passes. A metric with nothing to validate is rejected. The name and
 * attribute checks return null when the input is accepted and return the first failing rule's
 * message otherwise.
 */
package com.valdano.perf.coreInternal

import android.content.Context

import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.gauges.GaugeMetricValidator
import com.valdano.perf.metrics.gauges.StorageMetricValidator
import com.valdano.perf.metrics.network.NetworkMetricValidator
import com.valdano.perf.metrics.traceFlow.TraceValidator
import com.valdano.perf.util.DashConstants
import com.valdano.perf.v1.PerfMetric

import java.util.Locale

object ValidatorUtils {
    /**
     * Trace and DB metrics are both checked by a TraceValidator built from the trace metric.
     * Network validation also receives the context.
     */
    private fun getValidators(perfMetric: PerfMetric, context: Context): List<IMetricValidator> {
        val validators: MutableList<IMetricValidator> = ArrayList()
        if (perfMetric.hasTraceMetric() || perfMetric.hasDBMetric()) {
            validators.add(TraceValidator(perfMetric.getTraceMetric()!!))
        }
        if (perfMetric.hasNetworkRequestMetric()) {
            validators.add(
                NetworkMetricValidator(
                    perfMetric.networkRequestMetric!!,
                    context
                )
            )
        }
        if (perfMetric.hasGaugeMetric()) {
            validators.add(GaugeMetricValidator(perfMetric.getGaugeMetric()!!))
        }
        if (perfMetric.hasStorageMetric()) {
            validators.add(StorageMetricValidator(perfMetric.getStorageMetric()!!))
        }
        return validators
    }

    fun isValid(perfMetric: PerfMetric, context: Context): Boolean {
        val validators: List<IMetricValidator> =
            getValidators(perfMetric, context)
        // A PerfMetric with no recognised sub-metric counts as invalid rather than passing by
        // default.
        if (validators.isEmpty()) {
            DashLogger.debug { "No validators found for PerfMetric" }
            return false
        }
        // Stops at the first validator that fails, so later validators are not consulted.
        for (validator in validators) {
            if (!validator.isValidPerfMetric()) {
                return false
            }
        }
        return true
    }

    /**
     * Rejects a null name or one longer than 100 characters, so 100 characters pass and 101 fail.
     * A leading underscore is allowed only for an exact TraceNames value or a "_st_" prefix; for
     * example "_foo" is rejected while "_st_foo" is accepted.
     */
    fun validateTraceName(name: String?): String? {
        var error: String? = null
        if (name == null) {
            error = "Trace name must not be null"
        } else if (name.length > 100) {
            error = String.format(
                Locale.US, "Trace name must not exceed %d characters",
                100
            )
        } else if (name.startsWith("_")) {
            for (traceName in DashConstants.TraceNames.values()) {
                if (traceName.toString() == name) {
                    return null
                }
            }
            if (!name.startsWith("_st_")) {
                error = "Trace name must not start with '_'"
            }
        }
        return error
    }

    /**
     * Uses the same null and length rules as trace names. A leading underscore is accepted only
     * for an exact CounterNames value, and no prefix exemption applies.
     */
    fun validateMetricName(name: String?): String? {
        var error: String? = null
        if (name == null) {
            error = "Metric name must not be null"
        } else if (name.length > 100) {
            error = String.format(
                Locale.US, "Metric name must not exceed %d characters",
                100
            )
        } else if (name.startsWith("_")) {
            for (counterName in DashConstants.CounterNames.values()) {
                if (counterName.toString() == name) {
                    return null
                }
            }
            error = "Metric name must not start with '_'"
        }
        return error
    }

    /**
     * Checks the attribute in order: key length at most 40, value length at most 100, then key
     * format. The message returned belongs to the first rule that fails.
     */
    fun validateAttribute(attribute: MutableMap.MutableEntry<String, String>): String? {
        var error: String? = null
        val key = attribute.key
        val value = attribute.value
        if (key == null) {
            error = "Attribute key must not be null"
        } else if (value == null) {
            error = "Attribute value must not be null"
        } else if (key.length > 40) {
            error = String.format(
                Locale.US, "Attribute key length must not exceed %d characters",
                40
            )
        } else if (value.length > 100) {
            error = String.format(
                Locale.US, "Attribute value length must not exceed %d characters",
                100
            )
        } else if (!key.matches(Regex("^[A-Za-z][A-Za-z_0-9]*"))) {
            error =
                "Attribute key must start with letter, must only contain alphanumeric characters and underscore"
        }
        return error
    }
}
