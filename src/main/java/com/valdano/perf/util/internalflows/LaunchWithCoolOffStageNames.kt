package com.valdano.perf.util.internalflows

/**
 * The stage names of the LaunchWithCoolOff flow.
 */
enum class LaunchWithCoolOffStageNames {
    PRE_COOL_OFF,
    COOL_OFF
}
