/*
 * Holds how often CPU and memory readings are captured, in milliseconds, with separate periods for
 * the foreground and background states, each mapped from its own JSON key.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashConfigGauges(
    @SerializedName("cpuCaptureFrequencyForegroundMs")
    val cpuCaptureFrequencyForegroundMs: Long,
    @SerializedName("cpuCaptureFrequencyBackgroundMs")
    val cpuCaptureFrequencyBackgroundMs: Long,
    @SerializedName("memoryCaptureFrequencyForegroundMs")
    val memoryCaptureFrequencyForegroundMs: Long,
    @SerializedName("memoryCaptureFrequencyBackgroundMs")
    val memoryCaptureFrequencyBackgroundMs: Long
)
