/*
 * Stands in for the map vendor's style list answer (com.mapbox.mapboxsdk.maps.GetStylesResponse),
 * which no registry serves: the body of StyleService's call, kept by PreferenceHelper as JSON.
 * No member is called.
 */
package com.mapbox.mapboxsdk.maps;

class GetStylesResponse {
}
