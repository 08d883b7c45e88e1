/*
 * Moves a Mapbox camera from a Camera attribute object: the latest attributes are kept in a field,
 * and once the map is ready each updateAttributes call animates the camera either to fit a list of
 * points or to an explicit target, zoom, bearing and tilt. addToMap must run first for any
 * animation to happen, because it fills in the map reference; until then updateAttributes only
 * stores the attributes, which the map-change listener added in onMapReady applies later.
 */
package com.android.ppe.rn.map.annotation.camera

import android.content.Context

import com.android.ppe.rn.map.contract.MapContract
import com.android.ppe.rn.map.util.GeoUtils
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.valdano.app.map.attribute.Camera
import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.mmi.ui.MapView

class CameraView(context: Context) : MapContract(context) {
    /**
     * Null until onMapReady runs; every animation is skipped while it is null.
     */
    private var mMapBoxMap: MapboxMap? = null
    private var cameraAttributes: Camera? = null

    override fun addToMap(mapView: MapView) {
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                mMapBoxMap = mapboxMap


                // Each addToMap call registers one more listener, and each listener re-applies
                // whatever attributes are stored when the change fires.
                mapView.addOnMapChangedListener { change ->
                    // map change event code 13
                    if (change == 13) {
                        updateAttributes(cameraAttributes)
                    }
                }
            }

            fun onMapError(errorCode: Int, errorMessage: String?) {

            }
        })
    }

    override fun setAttributes(attributes: IAttribute?) {
        // A null or non-Camera argument makes this cast throw.
        this.cameraAttributes = attributes as Camera
    }

    fun updateAttributes(cameraAttributes: Camera?) {


        if (cameraAttributes == null) {
            return
        }
        // Stored before the map check so attributes sent before the map is ready are kept for the
        // change listener to apply.
        setAttributes(cameraAttributes)

        if (mMapBoxMap == null)
            return

        val target = LatLng(cameraAttributes.latitude, cameraAttributes.longitude)

        if ((cameraAttributes.bounds != null) && !(cameraAttributes.bounds!!.isEmpty())) {
            val latLngs = GeoUtils.fromLocationListToLatLngList(cameraAttributes.bounds!!)
            // A single point is centred at the current zoom over 1000 ms; two or more points are
            // fitted with 70 px padding.
            if (latLngs.size == 1) {
                mMapBoxMap?.animateCamera(CameraUpdateFactory.newLatLng(latLngs[0]), 1000)
            } else {
                val latLngBoundsBuilder = LatLngBounds.Builder()
                latLngBoundsBuilder.includes(latLngs)
                val bounds = latLngBoundsBuilder.build()
                val update = CameraUpdateFactory.newLatLngBounds(bounds, 70)
                mMapBoxMap?.animateCamera(update, 1000)
            }
        } else {
            // Without usable bounds, the stored latitude and longitude, zoom, bearing and tilt are
            // applied together in a slower 3000 ms animation.
            val cameraPosition = CameraPosition.Builder()
                    .target(target)
                    .zoom(cameraAttributes.cameraZoom)
                    .bearing(cameraAttributes.bearing)
                    .tilt(cameraAttributes.cameraTilt)
                    .build()

            mMapBoxMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000)
        }

    }

    override fun removeFromMap(mapView: MapView) {
        // Clears only the stored attributes; later map changes then pass null to updateAttributes,
        // which returns at once.
        cameraAttributes = null
    }
}
