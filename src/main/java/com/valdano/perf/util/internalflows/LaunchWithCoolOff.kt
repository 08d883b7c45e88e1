/*
 * Declares the internal launch-with-cool-off flow under the internal tenant and enables every
 * capture type. Its nested Stages enum pairs each entry with its singleton PodStage, ordered
 * pre-cool-off then cool-off.
 */
package com.valdano.perf.util.internalflows

import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.PodFlow
import com.valdano.perf.util.PodStage

object LaunchWithCoolOff : PodFlow {

    enum class Stages(val stage: PodStage) {
        PRE_COOL_OFF(PreCoolOffLaunch),
        COOL_OFF(CoolOffLaunch)
    }

    override val name: String
        get() = DashConstants.InternalFlows.LAUNCH_WITH_COOL_OFF.name

    override val tenant: String
        get() = DashConstants.Tenant.INTERNAL.name

    override fun shouldCaptureNetwork(): Boolean = true

    override fun shouldCaptureDBQueries(): Boolean = true

    override fun shouldCaptureFrames(): Boolean = true

    override fun shouldCaptureGauges(): Boolean = true
}
