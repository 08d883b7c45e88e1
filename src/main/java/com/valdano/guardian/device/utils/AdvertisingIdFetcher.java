package com.valdano.guardian.device.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdFetcher implements Runnable {

    public final Context context;

    public AdvertisingIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // Reset first so that a caught failure leaves "" rather than an earlier value.
        DeviceUtility.advertisingId = "";
        try {
            // Blocking Play Services call; run this on a background thread, not the main thread.
            DeviceUtility.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
            // the advertising id stays empty when it cannot be fetched
        }
    }
}
