package com.valdano.app.mmi.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Looper

/**
 * The user's position for the map view: while enabled, each fix from the device's location
 * service goes to the one listener set. Callers check the location permission first.
 */
class LocationManager(context: Context) : LocationListener {

    interface OnUserLocationChange {
        fun onLocationChange(nextLocation: Location)
    }

    private val locationService =
        context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
    private var listener: OnUserLocationChange? = null

    var isActive = false
        private set

    /**
     * The last fix of the GPS provider, else of the network provider, or null.
     */
    val lastKnownLocation: Location?
        @SuppressLint("MissingPermission")
        get() = locationService.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
            ?: locationService.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)

    fun setOnLocationChangeListener(listener: OnUserLocationChange) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    fun enable() {
        locationService.requestLocationUpdates(
            android.location.LocationManager.GPS_PROVIDER, INTERVAL_MILLIS, 0f, this, Looper.getMainLooper()
        )
        isActive = true
    }

    fun disable() {
        locationService.removeUpdates(this)
        isActive = false
    }

    override fun onLocationChanged(location: Location) {
        listener?.onLocationChange(location)
    }

    companion object {
        private const val INTERVAL_MILLIS = 1000L
    }
}
