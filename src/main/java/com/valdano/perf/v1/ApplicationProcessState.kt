package com.valdano.perf.v1

/**
 * Whether the app process was in the foreground or the background when a metric was taken.
 */
enum class ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
