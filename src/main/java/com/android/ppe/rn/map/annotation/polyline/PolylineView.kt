/*
 * Draws one polyline on a Mapbox map from a Polyline attribute set, rendering it twice: as a line
 * layer fed by a GeoJSON source in the map style, and as an annotation polyline. setAttributes
 * caches the attributes in polylineAttributes, so they can arrive before the map does. addToMap
 * fetches the map asynchronously, and the first draw happens in onMapReady. After that,
 * updatePolyline and drawShape redraw with the new attributes, reusing the source and layer by id
 * and replacing the annotation. removeFromMap takes the annotation and the layer off the map.
 */
package com.android.ppe.rn.map.annotation.polyline

import android.annotation.SuppressLint
import android.content.Context
import com.android.ppe.rn.map.contract.MapContract
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.map.attribute.Location
import com.valdano.app.map.attribute.shape.Polyline
import com.valdano.app.map.attribute.shape.Shape
import com.valdano.app.mmi.ui.MapView
import java.util.UUID

@SuppressLint("ViewConstructor")
class PolylineView(context: Context) : MapContract(context) {

    private var polylineAttributes: Polyline? = null
    private var mLineLayer: LineLayer? = null
    private var mGeoJsonSource: GeoJsonSource? = null
    private var mMapBoxMap: MapboxMap? = null
    private var mPolylineView: com.mapbox.mapboxsdk.annotations.Polyline? = null
    /**
     * Random per instance, so every PolylineView gets its own source and layer ids, such as
     * GeoJsonSource-<uuid>, and several polylines can share one style without clashing.
     */
    private val mViewId = UUID.randomUUID().toString()
    private val mSourceId = "GeoJsonSource-$mViewId"
    private val mLayerId = "LineLayer-$mViewId"

    override fun addToMap(mapView: MapView) {
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                // Stored so later updatePolyline and drawShape calls can draw at once; attributes
                // set before the map was ready are drawn here.
                this@PolylineView.mMapBoxMap = mapboxMap
                polylineAttributes?.let {
                    drawShape(it)
                }
            }

            fun onMapError(error: Int, message: String?) {}
        })

    }

    override fun setAttributes(attributes: IAttribute?) {
        // Precondition: the argument must be a Polyline, since any other type, or null, makes the
        // cast throw.
        this.polylineAttributes = attributes as Polyline
    }

    /**
     * GeoJSON positions take longitude first, so a Location at latitude 48.1 and longitude 11.5
     * becomes Point(11.5, 48.1).
     */
    private fun lineString(points: List<Location>): LineString {
        val pointList = ArrayList<Point>()
        points.forEach {
            pointList.add(Point.fromLngLat(it.longitude, it.latitude))
        }
        return LineString.fromLngLats(pointList)
    }


    fun updatePolyline(polygonAttributes: Polyline) {
        setAttributes(polygonAttributes)
        // Before the first draw there is no annotation yet, so the attributes stay cached and
        // onMapReady draws them later. A null point list also stops the method on the next line,
        // leaving the map unchanged.
        mPolylineView ?: return
        mPolylineView!!.points = polygonAttributes.geoPoints?.map { LatLng(it.latitude, it.longitude) } ?: return
        mPolylineView!!.alpha = polygonAttributes.alpha
        mPolylineView!!.color = polygonAttributes.strokeColor
        drawShape(polygonAttributes)
    }

    override fun removeFromMap(mapView: MapView) {
        // drawShape creates the annotation only after it has created or fetched the layer, so a
        // non-null annotation means mLineLayer is set too.
        mPolylineView ?: return
        mMapBoxMap?.removePolyline(mPolylineView!!)
        mMapBoxMap?.style?.removeLayer(mLineLayer!!)
    }

    override fun drawShape(shape: Shape) {
        setAttributes(shape as Polyline)
        // Before onMapReady, or when there are no points, the attributes are only stored and
        // nothing is drawn.
        mMapBoxMap ?: return
        polylineAttributes ?: return
        val points = polylineAttributes!!.geoPoints ?: return

        // Removes the previous annotation so that each draw leaves exactly one annotation for this
        // view on the map.
        if (mPolylineView != null) {
            mMapBoxMap!!.removePolyline(mPolylineView!!)
        }
        val polyLineString = lineString(points)
        var mLatLngList = points.map { LatLng(it.latitude, it.longitude) }

        // Source and layer are found by this view's own id, so later draws reuse them, replacing
        // only the geometry and paint properties.
        if (mMapBoxMap!!.style!!.getSource(mSourceId) == null) {
            mGeoJsonSource = GeoJsonSource(mSourceId,
                FeatureCollection.fromFeature(Feature.fromGeometry(polyLineString)))
            mMapBoxMap!!.style!!.addSource(mGeoJsonSource!!)
        } else {
            mGeoJsonSource = mMapBoxMap!!.style!!.getSource(mSourceId) as GeoJsonSource
            mGeoJsonSource!!.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(polyLineString)))
        }

        // The layer reads its geometry from the source by id, so the source must exist before the
        // layer is added.
        if (mMapBoxMap!!.style!!.getLayer(mLayerId) == null) {
            mLineLayer = LineLayer(mLayerId, mGeoJsonSource!!.id)
            mLineLayer!!.setProperties(PropertyFactory.lineColor(polylineAttributes!!.strokeColor))
            mLineLayer!!.setProperties(PropertyFactory.lineWidth(polylineAttributes!!.strokeWidth.toFloat()))
            mLineLayer!!.setProperties(PropertyFactory.lineOpacity(polylineAttributes!!.alpha))
            mMapBoxMap!!.style!!.addLayer(mLineLayer!!)
        } else {
            mLineLayer = mMapBoxMap!!.style!!.getLayer(mLayerId) as LineLayer
            // An existing layer gets its color, width and opacity reset on every draw, so prop
            // changes show without re-adding the layer.
            mLineLayer!!.setProperties(PropertyFactory.lineColor(polylineAttributes!!.strokeColor))
            mLineLayer!!.setProperties(PropertyFactory.lineWidth(polylineAttributes!!.strokeWidth.toFloat()))
            mLineLayer!!.setProperties(PropertyFactory.lineOpacity(polylineAttributes!!.alpha))
        }

        // The annotation mirrors the layer's color, alpha and width, so both renderings look
        // alike.
        val polylineOptions = PolylineOptions().color(polylineAttributes!!.strokeColor)
                .alpha(polylineAttributes!!.alpha)
                .width(polylineAttributes!!.strokeWidth.toFloat())
                .addAll(mLatLngList)
        mPolylineView = mMapBoxMap!!.addPolyline(polylineOptions)

    }
}
