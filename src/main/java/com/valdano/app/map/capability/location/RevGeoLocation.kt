/*
 * Base class for reverse geocoding: accept routes to the visitor's RevGeoLocation overload, so the
 * visitor decides when search runs.
 */
package com.valdano.app.map.capability.location

import com.valdano.app.map.capability.CapabilityVisitor
import com.valdano.app.map.capability.ICapability

abstract class RevGeoLocation : ILocation(), ICapability {
    override fun accept(visit: CapabilityVisitor) {
        visit.visit(this)
    }
}
