/*
 * Concrete reverse-geocoding capability whose search sends the stored coordinates, callback and id
 * to the network helper.
 */
package com.valdano.app.mmi.capability.location

import com.valdano.app.map.attribute.Location

class RevGeoLocation : com.valdano.app.map.capability.location.RevGeoLocation() {

    private var location: Location? = null

    fun setLocation(location: Location): RevGeoLocation {
        this.location = location
        return this
    }

    override fun search() {
        // Before setLocation is called, search returns without making a request or firing the
        // callback.
        if (location != null)
            LocationNetworkHelper.reverseGeoSearch(location!!, locationCallback, id)
    }
}
