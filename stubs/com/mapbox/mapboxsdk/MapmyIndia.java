/*
 * Stands in for the map vendor's entry class com.mapbox.mapboxsdk.MapmyIndia, which no registry
 * serves: getInstance starts the served map SDK (Mapbox GL) once, with the map SDK key that
 * MapAuthorization put into the account manager. Like the SDK's own start, it runs on the main
 * thread.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

import com.weldazo.services.account.MapmyIndiaAccountManager;

public class MapmyIndia {

    private static MapmyIndia instance;

    private MapmyIndia() {
    }

    public static synchronized MapmyIndia getInstance(Context context) {
        if (instance == null) {
            Mapbox.getInstance(context, MapmyIndiaAccountManager.getInstance().getMapSDKKey());
            instance = new MapmyIndia();
        }
        return instance;
    }
}
