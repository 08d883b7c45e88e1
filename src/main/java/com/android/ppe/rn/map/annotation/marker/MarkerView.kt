/*
 * Places one Mapbox marker for a React Native marker view and keeps it in step with its
 * attributes. addToMap waits for the map to be ready, then builds the marker from markerAttributes
 * through addMarker. updateMarker stores new attributes and moves or relabels the marker already
 * placed, and removeFromMap takes it off and drops every reference. Icons load asynchronously
 * through Glide and land on whichever marker mMarkerView holds when the bitmap arrives. Attributes
 * set before the map is ready are only stored until onMapReady reads them.
 */
package com.android.ppe.rn.map.annotation.marker

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.android.ppe.rn.map.contract.MapContract
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Projection
import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.map.attribute.Marker as MarkerAttr
import com.valdano.app.mmi.ui.MapView

class MarkerView(context: Context) : MapContract(context) {
    /**
     * Shared per-context factory that turns a loaded bitmap into a marker icon.
     */
    private val iconFactory: IconFactory
    private var projection: Projection? = null
    /**
     * Marker now on the map; null before onMapReady has added it and after removeFromMap.
     */
    private var mMarkerView: Marker? = null
    private var mMapView : MapView? = null
    private var mMapBoxMap: MapboxMap? = null
    var markerAttributes : MarkerAttr? = null

    init {
        iconFactory = IconFactory.getInstance(context)
    }


    override fun addToMap(mapView: MapView) {
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                mMapBoxMap = mapboxMap
                projection = mMapBoxMap?.projection
                // Stored before addMarker, whose click listener keeps it.
                mMapView = mapView
                // If no attributes have been set, or removeFromMap has cleared them, no marker is
                // added.
                markerAttributes?.apply {
                    addMarker(this)
                }
            }

            fun onMapError(code: Int, reason: String?) {

            }
        })
    }

    override fun removeFromMap(mapView: MapView) {
        // Fields are cleared only after removal, because removeMarker needs mMarkerView and
        // mMapBoxMap; a later addToMap adds nothing until setAttributes runs again.
        removeMarker()
        mMarkerView = null
        mMapView = null
        mMapBoxMap = null
        markerAttributes = null
    }


    override fun setAttributes(attributes: IAttribute?) {
        // Unchecked cast: null or any other attribute type throws here.
        this.markerAttributes = attributes as MarkerAttr
    }

    fun removeMarker() {
        if (mMarkerView == null) {
            return
        }
        // Before the map is ready mMapBoxMap is null and nothing is removed, while mMarkerView
        // stays set until removeFromMap clears it.
        mMapBoxMap?.apply {
            removeMarker(mMarkerView!!)
        }

    }

    fun updateMarker(attr : MarkerAttr) {
         // Stored first so that a map which becomes ready later places the marker with these
         // values.
         this.setAttributes(attr)
                // With no marker yet only the stored attributes change; for a placed marker, only
                // position, snippet, title and icon are applied.
                if (mMarkerView == null) return
                val latLng = LatLng(attr.latitude, attr.longitude)
                mMarkerView?.apply {
                    position = latLng
                }
                mMarkerView?.snippet = attr.snippet
                mMarkerView?.title = attr.title
                loadIcon(attr.icon)

    }



    fun addMarker(attr: MarkerAttr) {

            val markerOptions = MarkerOptions()
            val latLng = LatLng(attr.latitude, attr.longitude)
            markerOptions.position(latLng)
            markerOptions.title(attr.title)
            markerOptions.snippet(attr.snippet)
            // Null when the map is not ready; the click listener is then not set and the icon has
            // no marker to land on.
            val marker: Marker? = mMapBoxMap?.addMarker(markerOptions)
             mMarkerView = marker
        // The map holds one marker listener, the last added marker's, for all its markers: it
        // keeps this map and view and reads the tapped marker, so it still serves the others once
        // this marker has left the map.
        val mapboxMap = mMapBoxMap
        val mapView = mMapView
        (this).mMapBoxMap?.setOnMarkerClickListener(object : MapboxMap.OnMarkerClickListener {

                override fun onMarkerClick(marker: Marker): Boolean {
                    val map = mapboxMap ?: return false
                    Log.d("setOnMarkerClickListener", marker.toString())
                    mapView?.apply {
                        onMarkerClick(marker.getPosition())
                    }
                    // Untitled markers get no info window, yet the click is still consumed, since
                    // returning true marks it as handled here.
                    if (marker.title != null) {
                         // Fails if addMarker ran before mMapView was set.
                         marker.showInfoWindow(map, mapView!!)
                    }
                    // Hide the info window again after a second
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            marker.hideInfoWindow()

                        }
                    }, 1000)
                    return true
                }
            })
        loadIcon(attr.icon)


    }

    private fun loadIcon(uri: String?) {
        try {
            // A null or empty uri keeps the current icon.
            if (!TextUtils.isEmpty(uri)) {
                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .into(object : SimpleTarget<Bitmap>() {
                            // Runs later in Glide's callback; the bitmap goes to mMarkerView as it
                            // is then, which may be null or a newer marker.
                            override fun onResourceReady(b: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                if (b != null) {
                                    mMarkerView?.apply {
                                        icon = iconFactory.fromBitmap(b)
                                    }
                                }
                            }
                        })

            }
        } catch (e: Exception) {
            // Failures while starting the load are only logged, and only when the exception has a
            // message.
            e.message?.apply {
                Log.e("Error loading icon", this)
            }
        }

    }

}
