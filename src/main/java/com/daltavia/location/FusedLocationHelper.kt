/*
 * Logs an analytics event comparing a freshly requested device location with a previously known
 * one, but only when the core config enables it. getCurrentLocation asks the fused provider for a
 * one-shot fix on a background task. On success, it hands both locations to sendLocationEvent,
 * which builds a LOCATION_COMPARISON event with the coordinates, the accuracies and the distance
 * between them, and posts it. Missing values are sent as -1, so every event carries every field.
 */
package com.daltavia.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.daltavia.analytics.currentAccuracy
import com.daltavia.analytics.currentLatitude
import com.daltavia.analytics.currentLongitude
import com.daltavia.analytics.distanceBetween
import com.daltavia.analytics.lastAccuracy
import com.daltavia.analytics.lastLatitude
import com.daltavia.analytics.lastLongitude
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class FusedLocationHelper(
    context: Context,
    private val analytics: RNAnalytics,
    private val coreConfig: CoreConfig
) {

    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * The caller must already hold location permission, since the lint check is suppressed here.
     * Only the request's priority is passed on to the provider.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(
        locationRequest: LocationRequest,
        lastLocation: Location?
    ) {
        // With comparison logging disabled, no provider request is made and no event is posted.
        if (!coreConfig.isLocationComparisonLoggingEnabled) {
            return
        }

        TaskManager.taskIO.launch {
            val cancellationTokenSource = CancellationTokenSource()
            // A failed request posts nothing, but a success with a null fix still posts, using the
            // -1 sentinel values.
            fusedLocationProviderClient
                .getCurrentLocation(locationRequest.priority, cancellationTokenSource.token)
                .addOnSuccessListener { location ->
                    sendLocationEvent(lastLocation, location)
                }
                .addOnFailureListener { }
        }
    }

    private fun sendLocationEvent(
        lastLocation: Location?,
        currentLocation: Location?
    ) {
        // For example, two fixes 150 m apart give 150.0; if either fix is null, the distance is
        // -1.
        val distance =
            if (lastLocation != null && currentLocation != null) lastLocation.distanceTo(currentLocation) else -1f

        val event = analytics.newEventBuilder("LOCATION_COMPARISON")
            .currentLatitude(currentLocation?.latitude ?: -1.0)
            .currentLongitude(currentLocation?.longitude ?: -1.0)
            .currentAccuracy(currentLocation?.accuracy ?: -1f)
            .lastLatitude(lastLocation?.latitude ?: -1.0)
            .lastLongitude(lastLocation?.longitude ?: -1.0)
            .lastAccuracy(lastLocation?.accuracy ?: -1f)
            .distanceBetween(distance)
            .build()
        analytics.postEvent(event)
    }

}
