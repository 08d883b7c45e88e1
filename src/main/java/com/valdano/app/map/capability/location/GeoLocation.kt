/*
 * Base class for forward geocoding: accept routes to the visitor's GeoLocation overload, and
 * subclasses implement search.
 */
package com.valdano.app.map.capability.location

import com.valdano.app.map.capability.CapabilityVisitor
import com.valdano.app.map.capability.ICapability

abstract class GeoLocation : ILocation(), ICapability {
    override fun accept(visit: CapabilityVisitor) {
        visit.visit(this)
    }
}
