/*
 * Declares the internal launch flow under the internal tenant, with the splash and main activity
 * names as its whitelisted activities. It enables capture of network, database queries, frames and
 * gauges. Because the whitelist is a getter, its set is rebuilt on every read.
 */
package com.valdano.perf.util.internalflows

import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.PodFlow

object Launch : PodFlow {
    override val name: String
        get() = DashConstants.InternalFlows.LAUNCH.name

    override val tenant: String
        get() = DashConstants.Tenant.INTERNAL.name

    override val whitelistedActivities: Set<String>
        get() = setOf(
            DashConstants.ActivityNames.SPLASH_ACTIVITY.getActivityName(),
            DashConstants.ActivityNames.MAIN_ACTIVITY.getActivityName()
        )
    override fun shouldCaptureNetwork(): Boolean {
        return true
    }
    override fun shouldCaptureDBQueries(): Boolean {
        return true
    }
    override fun shouldCaptureFrames(): Boolean {
        return true
    }
    override fun shouldCaptureGauges(): Boolean {
        return true
    }
}
