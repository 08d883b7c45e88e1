/*
 * Keeps the latest device location and the one before it, and exposes the latest as a Mapbox
 * LatLng and as the origin for distances. The tracking mode starts as UserTrackingMode.NONE.
 */
package com.valdano.app.mmi.location

import android.location.Location
import com.mapbox.mapboxsdk.geometry.LatLng

class UserLocation(currentLocation: Location?) {

    private var currentLocation: Location? = currentLocation
    private var previousLocation: Location? = null
    private var userTrackingMode: Int = UserTrackingMode.NONE

    fun getCoordinate(): LatLng? {
        return if (currentLocation == null) null
        else LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
    }

    fun setCurrentLocation(currentLocation: Location) {
        this.previousLocation = this.currentLocation
        this.currentLocation = currentLocation
    }

    fun getTrackingMode(): Int {
        return this.userTrackingMode
    }

    fun getDistance(location: Location): Float {
        // With no current fix this returns 0 metres, the same as a zero distance.
        return if (this.currentLocation == null) 0.0f else this.currentLocation!!.distanceTo(location)
    }
}
