/*
 * Describes a flow to capture. Implementers must supply name and tenant; by default a flow is
 * enabled, whitelists no activities and captures frames only.
 */
package com.valdano.perf.util

interface PodFlow  {
    val name: String
    val tenant: String
    val whitelistedActivities: Set<String>
        get() = setOf()

    val isEnabled: Boolean
        get() = true

    fun shouldCaptureDBQueries(): Boolean {
        return false
    }

    fun shouldCaptureFrames(): Boolean {
        return true
    }

    fun shouldCaptureGauges(): Boolean {
        return false
    }

    fun shouldCaptureNetwork(): Boolean {
        return false
    }
}
