/*
 * Concrete forward-geocoding capability whose search sends the stored address to the network
 * helper.
 */
package com.valdano.app.mmi.capability.location

class GeoLocation : com.valdano.app.map.capability.location.GeoLocation() {

    private var address: String? = null

    fun setAddress(address: String): GeoLocation {
        this.address = address
        return this
    }

    override fun search() {
        // Without a prior setAddress call, search does nothing and no callback fires.
        if (address != null)
            LocationNetworkHelper.geoSearch(address!!, locationCallback, id)
    }
}
