/*
 * Detects whether the device's last known location comes from a mock provider, stores its
 * coordinates and mock flag in CurrentLocationInfo, and passes the flag to a MockLocationListener.
 * It also scans user-installed apps for ones requesting the mock-location permission on a
 * TaskManager background scope and reports them as an analytics event. It also posts events when
 * the mock-location dialog is shown or dismissed. The analytics client is fetched lazily through
 * the Hilt entry point, so no lookup happens until a logging method runs.
 */
package com.daltavia.mocklocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.daltavia.analytics.mockLocationAppsList
import com.daltavia.analytics.mockLocationDialogShown
import com.daltavia.di.FosEntryPoint
import com.daltavia.location.CurrentLocationInfo
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

class MockLocationHelper(

    private val context: Context
) {
    /**
     * Set anew on every checkMockLocation call; no other method reads it.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private val entryPoint: FosEntryPoint by lazy {
        EntryPointAccessors.fromApplication(context, FosEntryPoint::class.java)
    }

    private val analytics: RNAnalytics by lazy {
        entryPoint.provideAnalytics()
    }

    @SuppressLint("MissingPermission")
    fun checkMockLocation(listener: MockLocationListener) {
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without fine or coarse permission the method returns without calling the listener,
            // so callers get no result at all.
            return
        }

        // A null last location, such as when no fix is cached, stores 0.0 coordinates and reports
        // not mocked; a failed task never reaches the listener.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
            CurrentLocationInfo.lat = location?.latitude ?: 0.0
            CurrentLocationInfo.lng = location?.longitude ?: 0.0
            CurrentLocationInfo.isMock = location?.isFromMockProvider ?: false

            // A missing location counts as not mocked
            val isMocked = if (location != null) {
                location.isFromMockProvider
            } else {
                false
            }

            // Notify the listener with the result
            listener.isLocationMocked(isMocked)
        }
    }

    fun logMockLocationAppListAsync() {
        TaskManager.taskHT.launch {
            val packageManager = context.packageManager
            val installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            val mockLocationApps = StringBuilder()

            for (appInfo in installedApps) {
                // Checks if the app is a user-installed app (not a system app)
                if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 &&
                    (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    try {
                        val packageInfo = packageManager.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS)
                        // An app requesting no permissions gives a null array, so the !! throws
                        // and the empty catch skips that app.
                        for (permission in packageInfo.requestedPermissions!!) {
                            if (permission == Manifest.permission.ACCESS_MOCK_LOCATION) {
                                // Entries look like Label:package.name, each followed by a comma,
                                // so the joined string ends with a trailing comma.
                                mockLocationApps.append(appInfo.loadLabel(packageManager)).append(":").append(appInfo.packageName).append(",")
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // If there are mock location apps, log this list
            if (mockLocationApps.isNotEmpty()) {
                // The event is built only when at least one app matched.
                val payload = analytics.newEventBuilder("mockLocationApps").mockLocationAppsList(
                    mockLocationApps.toString()
                ).build()
                analytics.addToQueueAndPush(payload)
            }
        }
    }




    fun logMockLocationDialogShown() {
        // The flag sent is always true; dismissal is a separate event with no extra fields.
        val payload = analytics.newEventBuilder("mockLocationDialog").mockLocationDialogShown(
            true
        ).build()
        analytics.postEvent(payload)
    }

    fun logMockLocationDialogDismissed() {
        val payload = analytics.newEventBuilder("mockLocationDialogDismissed").build()
        analytics.postEvent(payload)
    }

    companion object
}
