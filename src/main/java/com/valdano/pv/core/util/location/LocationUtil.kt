package com.valdano.pv.core.util.location

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * The device's location switch, which the PV permission screens check before asking for a fix.
 */
object LocationUtil {

    /** True when location services are on (any provider); false when they are off or there is no location service. */
    fun isLocationServiceEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
