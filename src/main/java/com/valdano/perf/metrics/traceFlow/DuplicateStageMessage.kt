/*
 * Lazily formats a message reporting a duplicate stage by its name.
 */
package com.valdano.perf.metrics.traceFlow

internal class DuplicateStageMessage(private val stageName: String) : () -> String {
    override fun invoke(): String {
        return "Found duplicate stage $stageName "
    }
}
