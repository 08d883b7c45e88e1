/*
 * Builds a device identifier from the Android brand, model and ANDROID_ID, joined by colons, e.g.
 * BRAND:MODEL:id.
 */
package com.mapbox.mapboxsdk.maps.session;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SessionConstants {

    public static String deviceFingerPrint(Context context) {
        return android.os.Build.BRAND + ":" + android.os.Build.MODEL + ":" + Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
