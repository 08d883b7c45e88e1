/*
 * Has one visit overload per capability kind, and each accept picks its overload at compile time
 * from the type of this.
 */
package com.valdano.app.map.capability

import com.valdano.app.map.capability.location.GeoLocation
import com.valdano.app.map.capability.location.RevGeoLocation

interface CapabilityVisitor {
    fun visit(geo: GeoLocation)
    fun visit(revGeo: RevGeoLocation)
}
