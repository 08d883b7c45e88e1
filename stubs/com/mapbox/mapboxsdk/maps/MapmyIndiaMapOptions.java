/*
 * Stands in for the map vendor's com.mapbox.mapboxsdk.maps.MapmyIndiaMapOptions, which no registry
 * serves: the served map SDK's options (texture mode, zoom preferences, gestures, camera) as they
 * are.
 */
package com.mapbox.mapboxsdk.maps;

public class MapmyIndiaMapOptions extends MapboxMapOptions {
}
