/*
 * Callback pair reporting either a new Location or an error with message, each tagged with the
 * LocationProvider that raised it.
 */
package com.daltavia.location;

import android.location.Location;

public interface LocationChangeListener {
    void onLocationError(LocationProvider locationProvider, LocationError error, String message);

    void onLocationChange(LocationProvider locationProvider, Location location);
}
