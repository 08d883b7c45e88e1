/*
 * Lazily reports a stage attribute not applied because the stage was not started or already
 * finished.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutStageAttributeMessage(
    private val key: String,
    private val value: String,
    private val stageName: String
) : () -> String {
    override fun invoke(): String {
        return "Stage is not started or finished while Setting attribute $key and value $value to $stageName"
    }
}
