/*
 * A contract for types that report whether their performance metric is valid.
 */
package com.valdano.perf.coreInternal

internal interface IMetricValidator {
    fun isValidPerfMetric(): Boolean
}
