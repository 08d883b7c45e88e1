/*
 * Keeps one cached location for attribute readers, refreshing it on the main thread when it is
 * over two minutes old and location permission is granted. requestFreshLocation turns the fused
 * provider's callback into a coroutine result, asking for one high-accuracy update and racing it
 * against a two-second timeout on the main handler. Whichever finishes first cancels the other.
 */
package app.location.fetch

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object LocationFetcher {
    /**
     * Zero at first, so the first permitted call always requests a fix.
     */
    private var lastLocationTime: Long = 0
    private var lastLocation: Location? = null
    private val locationRequest = LocationRequest().apply {
        numUpdates = 1
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    @SuppressLint("MissingPermission")
    suspend fun getLocation(context: Context): Location? {
        if(ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED)
            // Without either permission the cache is returned unrefreshed, which is null if no fix
            // was ever taken.
            return lastLocation

        // Runs on the main thread; a fresh location is requested at most every two minutes
        return withContext(Dispatchers.Main) {
            (System.currentTimeMillis()).apply {
                // Example: last refresh at 1,000,000 ms and a call at 1,100,000 ms give 1,120,000
                // < 1,100,000, which is false, so the cache is reused.
                if ((lastLocationTime + 2*60*1000) < this) {
                    // If the request throws, the exception leaves getLocation here and neither
                    // cached field changes, so the next call retries.
                    lastLocation = requestFreshLocation(context)
                    lastLocationTime = this
                }
            }
            lastLocation
        }
    }

    private suspend fun requestFreshLocation(context: Context) =
            suspendCancellableCoroutine<Location?> { cont ->
                // Fused location provider used to retrieve the location
                val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(context)
                // The timeout runnable refers to the callback before it is built; it is assigned
                // below before anything is posted.
                lateinit var locationCallback: LocationCallback
                val runnable = Runnable {
                    fusedLocationProvider.removeLocationUpdates(locationCallback)
                    if (cont.isActive) {
                        cont.resumeWithException(Throwable("no location found"))
                    }
                }
                locationCallback = object : LocationCallback() {
                    override fun onLocationResult(result: LocationResult) {
                        // Cancels the pending timeout; both run on the main looper, so this cannot
                        // interleave with the runnable.
                        mainHandler.removeCallbacks(runnable)
                        result.lastLocation?.let {
                            if (cont.isActive) cont.resume(it)
                        } ?: run {
                            if (cont.isActive) cont.resumeWithException(Throwable("no location found"))
                        }
                        fusedLocationProvider.removeLocationUpdates(this)
                    }
                }

                fusedLocationProvider.requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        Looper.myLooper()
                )
                // After two seconds without a result, updates are removed and the request fails.
                mainHandler.postDelayed(runnable, 2000)
            }
}
