/*
 * A location callback that passes each result, together with itself, to a consumer until it is
 * marked deregistered. From then on it drops results.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public class PhonePeLocationCallback extends LocationCallback {

    private final BiConsumer<PhonePeLocationCallback, LocationResult> consumer;

    /**
     * Volatile, so a flag set on one thread is seen by the thread that delivers location results.
     */
    private volatile boolean hasDeRegisteredForLocationUpdates = false;

    public PhonePeLocationCallback(@NonNull final BiConsumer<PhonePeLocationCallback, LocationResult> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (!hasDeRegisteredForLocationUpdates) {
            consumer.accept(this, locationResult);
        }
    }

    /**
     * The flag only ever goes one way; nothing resets it.
     */
    public void deRegisteredForLocationUpdates() {
        this.hasDeRegisteredForLocationUpdates = true;
    }
}
