/*
 * Gives a placeholder PodFlow named DUMMY_FLOW under the DEFAULT tenant, with every other
 * interface default left in place.
 */
package com.valdano.perf.util

object DummyPodFlow : PodFlow {
    override val name: String
        get() = DashConstants.DummyConstants.DUMMY_FLOW.name
    override val tenant: String
        get() = DashConstants.Tenant.DEFAULT.name
}
