/*
 * Writes a fixed set of request header values into the HEADERS_PREF preferences store, with the
 * app and merchant IDs taken from BuildConstants and the rest from literals. getInstance hands out
 * one shared instance.
 */
package com.daltavia.network;

import android.content.Context;

import com.daltavia.util.BuildConstants;
import com.valdano.sharedprefs.Prefs;

public class HeadersManager {

    private static Object lock = new Object();
    private static volatile HeadersManager headersManager;

    public HeadersManager(Context context) {

    }

    /**
     * Double-checked locking on the volatile field yields a single shared instance; only the first
     * caller's context reaches the constructor, which does not keep it.
     */
    public static HeadersManager getInstance(Context context) {
        if (headersManager == null) {
            synchronized (lock) {
                if (headersManager == null) {
                    headersManager = new HeadersManager(context);
                }
            }
        }
        return headersManager;
    }

    /**
     * Each call writes the same eight keys, overwriting earlier values, so repeating it stores the
     * current BuildConstants values again.
     */
    public void loadGenericHeaders(Context context) {
        BuildConstants buildConstants = BuildConstants.INSTANCE;
        Prefs.setPref(context, "X-APP-ID", buildConstants.getX_APP_ID(), "HEADERS_PREF");
        Prefs.setPref(context, "X-MERCHANT-ID", buildConstants.getX_MERCHANT_ID(), "HEADERS_PREF");
        Prefs.setPref(context, "X-SOURCE-TYPE", "FOS_APP", "HEADERS_PREF");
        Prefs.setPref(context, "X-SOURCE-PLATFORM", "ANDROID", "HEADERS_PREF");
        Prefs.setPref(context, "X-SOURCE-LOCALE", "en", "HEADERS_PREF");
        // The source version and app version are literals here and are not read from the build.
        Prefs.setPref(context, "X-SOURCE-VERSION", "3070500", "HEADERS_PREF");
        Prefs.setPref(context, "X-APP-VERSION", "3.7.5", "HEADERS_PREF");
        Prefs.setPref(context, "content-type", "application/json", "HEADERS_PREF");
    }
}
