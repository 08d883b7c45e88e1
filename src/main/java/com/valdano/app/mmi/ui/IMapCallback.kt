/*
 * Declares the events that MapView passes on to its host: map readiness, user location fixes,
 * camera motion, clicks on the map, markers and polygons, long clicks, and numeric map-change
 * codes.
 */
package com.valdano.app.mmi.ui

import android.location.Location
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

interface IMapCallback {
    fun onMapReady(mapBoxMap: MapboxMap?)

    fun onCurrentLocationUpdate(nextLocation: Location)

    fun onCameraIdle()

    fun onCameraMove()

    fun onCameraMoveStarted(reason: Int)

    fun onMapClick(point: LatLng)

    fun onMarkerClick(point: LatLng)

    fun onPolygonClick(id: String)

    fun onMapLongClick(point: LatLng)

    fun onMapChanged(change: Int)
}
