/*
 * Stages must supply name and isUserStage; by default they are enabled and capture neither frames
 * nor gauges.
 */
package com.valdano.perf.util

interface PodStage {
    val name: String
    val isEnabled: Boolean
        get() = true
    val isUserStage: Boolean

     fun shouldCaptureFrames(): Boolean {
         return false
    }

     fun shouldCaptureGauges(): Boolean {
         return false
    }
}
