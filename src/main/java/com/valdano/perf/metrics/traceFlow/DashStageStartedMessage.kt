/*
 * Builds, only when invoked, a log line naming the started stage.
 */
package com.valdano.perf.metrics.traceFlow

internal class DashStageStartedMessage(private val stageName: String) : () -> String {
    override fun invoke(): String {
        return "Dash Stage started for $stageName"
    }
}
