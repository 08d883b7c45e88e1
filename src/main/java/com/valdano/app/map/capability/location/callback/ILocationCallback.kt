/*
 * Receives lookup results: forward lookups report through geoCallback and reverse lookups through
 * reverseGeoCallback, each carrying the request id.
 */
package com.valdano.app.map.capability.location.callback

import com.valdano.app.map.capability.location.model.LocationResponseModel

interface ILocationCallback {
    fun geoCallback(locationResponse: LocationResponseModel)
    fun reverseGeoCallback(locationResponse: LocationResponseModel)
}
