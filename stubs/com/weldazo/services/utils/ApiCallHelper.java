/*
 * Stands in for the map vendor's call helper (com.weldazo.services.utils), which no registry
 * serves: the User-Agent header the services send.
 */
package com.weldazo.services.utils;

import android.os.Build;

public class ApiCallHelper {
    public static String getHeaderUserAgent() {
        return "MapServices (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
