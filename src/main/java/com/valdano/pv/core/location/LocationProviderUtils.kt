/*
 * Fetches a single device location fix from the fused location provider and reports it through an
 * IShadowLocationListener. getFusedLocation first requires both fine and coarse permission, then
 * registers a one-shot, high-accuracy request built by buildLR, with callbacks on the main looper.
 * The result callback reports the first location, or falls back to lastLocation, and then
 * unregisters itself. The lazily created client is kept between calls so the same instance both
 * registers and removes the callback. When availability drops and PermissionUtil's
 * isLocationEnabled check returns false, the listener gets onFailed and a long toast is shown.
 */
package com.valdano.pv.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.valdano.base.section.model.callback.IShadowLocationListener
import com.valdano.pv.R
import com.valdano.pv.core.util.permission.PermissionUtil
import com.valdano.pv.core.util.showToast

class LocationProviderUtils(internal val context: Context) {

    /**
     * Created on first use by getFusedLocationClient and reused afterwards, so the callback
     * removal in onLocationResult goes to the same client that registered it.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private val mLocationPriority = LocationRequest.PRIORITY_HIGH_ACCURACY

    internal fun getFusedLocationClient(): FusedLocationProviderClient? {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        }
        return mFusedLocationClient
    }

    /**
     * Returns true only when both permissions are granted; if just coarse location is granted,
     * this is false and getFusedLocation fails at once.
     */
    private fun isLocationPermissionGiven(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    }

    @SuppressLint("MissingPermission")
    fun getFusedLocation(listener: IShadowLocationListener) {
        if (!isLocationPermissionGiven()) {
            //permission hasn't been granted, so device location can't be accessed.
            listener.onFailed()
            return
        }

        getFusedLocationClient()?.requestLocationUpdates(
            buildLR(),
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // An empty locations list falls back to lastLocation, and onFailed fires only
                    // if that is null too; otherwise only the entry at index 0 is reported and any
                    // later entries are ignored.
                    if (locationResult.locations.isEmpty()) {
                        val lastLocation = locationResult.lastLocation
                        if (lastLocation != null) {
                            listener.onLocationFetchSuccessful(
                                lastLocation.latitude,
                                lastLocation.longitude)
                        } else {
                            listener.onFailed()
                        }
                    } else {
                        listener.onLocationFetchSuccessful(
                            locationResult.locations[0].latitude,
                            locationResult.locations[0].longitude
                        )
                    }
                    // single update only, stop listening once a result arrives
                    getFusedLocationClient()?.removeLocationUpdates(this)
                }

                override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                    super.onLocationAvailability(locationAvailability)
                    // Failure is reported only when location is unavailable and the
                    // isLocationEnabled check is false; if location is unavailable but that check
                    // passes, nothing is sent here and the listener waits for onLocationResult.
                    if (!locationAvailability.isLocationAvailable) {
                        if (!with(PermissionUtil) { context.isLocationEnabled() }){
                            listener.onFailed()
                            context.showToast(context.getString(R.string.location_not_found), Toast.LENGTH_LONG)
                        }
                    }
                }
            },
            Looper.getMainLooper()
        )
    }

    @SuppressLint("VisibleForTests")
    private fun buildLR(): LocationRequest {
        // One update at interval 0 with high-accuracy priority asks for a single fix as soon as
        // one can be produced.
        return LocationRequest().apply {
            priority = mLocationPriority
            numUpdates = 1
            interval = 0
        }
    }

}
