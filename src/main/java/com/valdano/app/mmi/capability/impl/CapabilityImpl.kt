/*
 * Visitor that starts each capability's own search, so a GeoLocation or RevGeoLocation passed to
 * CapabilityManager begins its network lookup here.
 */
package com.valdano.app.mmi.capability.impl

import com.valdano.app.map.capability.CapabilityVisitor
import com.valdano.app.map.capability.location.GeoLocation
import com.valdano.app.map.capability.location.RevGeoLocation

class CapabilityImpl : CapabilityVisitor {
    override fun visit(geo: GeoLocation) {
        geo.search()
    }

    override fun visit(revGeo: RevGeoLocation) {
        revGeo.search()
    }
}
