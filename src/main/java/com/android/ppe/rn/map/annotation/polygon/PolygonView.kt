/*
 * Draws one polygon on a Mapbox map in two pieces: a filled polygon annotation, and an outline
 * drawn by a line layer over a GeoJSON source. Attributes can arrive before the map is ready.
 * Until the callback in addToMap supplies the MapboxMap, setAttributes and updatePolygon only
 * store them; after that, drawShape builds both pieces. Each later drawShape removes the old
 * annotation and adds a new one, but reuses any source and layer already in the style under the
 * same id.
 */
package com.android.ppe.rn.map.annotation.polygon

import android.content.Context
import com.android.ppe.rn.map.contract.MapContract
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.map.attribute.Location
import com.valdano.app.map.attribute.shape.Polygon
import com.valdano.app.map.attribute.shape.Shape
import com.valdano.app.mmi.ui.MapView

class PolygonView(context: Context) : MapContract(context){

    /**
     * Last attributes received. drawShape reads them, and addToMap draws from them once the map is
     * ready.
     */
    private var polygonAttributes: Polygon? = null
    private var mGeoJsonSource: GeoJsonSource? = null
    private var mLineLayer: LineLayer? = null
    private var polygonId: String? = null

    /**
     * The current fill annotation. It stays null until drawShape has run with a map, which is why
     * updatePolygon and removeFromMap return early while it is null.
     */
    private var mPolygonView: com.mapbox.mapboxsdk.annotations.Polygon? = null
    private var mMapView: MapView? = null
    private var mMapBoxMap: MapboxMap? = null

    override fun addToMap(mapView:MapView) {

        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                mMapBoxMap = mapboxMap
                // drawShape runs here before mMapView is set. Its null check therefore always
                // installs the click listener, and the check below clears it again when polygon
                // clicks are disabled.
                polygonAttributes?.let {
                    drawShape(it)
                }
                mMapView = mapView
                mMapView?.let {
                    // Records this annotation against its id in the map view's polygonViewIdMap.
                    // polygonId has been set by drawShape whenever mPolygonView exists.
                    mPolygonView?.let { polygon -> it.polygonViewIdMap.put(polygon, polygonId!!) }
                }
                if (mMapView != null && !mMapView!!.enablePolygonClick) {
                    mMapBoxMap?.setOnPolygonClickListener(null)
                }
            }

            fun onMapError(errorCode: Int, errorMessage: String?) {}

        })

    }

    override fun setAttributes(attributes: IAttribute?) {
        // Any argument that is not a Polygon, null included, makes this cast throw.
        polygonAttributes = attributes as Polygon
    }

    /**
     * Builds the outline from the points in their given order, longitude first as GeoJSON expects.
     * The line is closed only if the last point repeats the first.
     */
    private fun lineString(geoPoints: List<Location>): LineString {
        val points = mutableListOf<Point>()
        geoPoints.map {
            points.add(Point.fromLngLat(it.longitude, it.latitude))
        }
        return LineString.fromLngLats(points)
    }

    fun updatePolygon(polygonAttributes: Polygon) {
        setAttributes(polygonAttributes)
        // Before the first draw only the attributes are kept; addToMap draws them later.
        if (mPolygonView == null)
            return
        val points = polygonAttributes.geoPoints?.map { LatLng(it.latitude, it.longitude) }
        // Null geoPoints stop here and leave the drawn polygon unchanged.
        mPolygonView?.points = points ?: return
        mPolygonView?.alpha = polygonAttributes.alpha
        mPolygonView?.fillColor = polygonAttributes.fillColor
        mPolygonView?.strokeColor = polygonAttributes.strokeColor
        // drawShape still replaces the annotation and refreshes the outline's source and layer.
        drawShape(polygonAttributes)
    }

    override fun removeFromMap(mapView:MapView) {
        if (mPolygonView == null) return
        mMapBoxMap?.removePolygon(mPolygonView!!)
        // Only the annotation and the line layer are removed. The GeoJSON source stays in the
        // style and is reused by a later drawShape with the same id.
        mMapBoxMap?.style?.removeLayer(mLineLayer!!)
    }

    override fun drawShape(shape: Shape) {
        setAttributes(shape as Polygon)
        // Without a polygonId in the attributes, the view's own id, turned into a string, names
        // the source and layer.
        polygonId = polygonAttributes?.polygonId ?: id.toString()
        if(mMapBoxMap == null){
            return
        }
        if(polygonAttributes == null || polygonAttributes?.geoPoints  == null) return
        if(mPolygonView != null) {
            // The old annotation is removed first so that redraws do not stack copies on the map.
            mMapBoxMap?.removePolygon(mPolygonView!!)
        }
        val polyLine = lineString(polygonAttributes?.geoPoints!!)
        var points = polygonAttributes?.geoPoints?.map { LatLng(it.latitude, it.longitude) }

        // The outline is drawn as a line layer backed by a GeoJSON source, both keyed by the polygon id
        if(mMapBoxMap?.style?.getSource("GeoJsonSource+"+polygonId) == null) {
            // For id zone1, the source is GeoJsonSource+zone1 and the layer is LineLayer+zone1.
            // Views sharing an id share and overwrite both.
            mGeoJsonSource = GeoJsonSource(
                "GeoJsonSource+"+polygonId,
                FeatureCollection.fromFeature(
                    Feature.fromGeometry(
                        polyLine
                    )
                )
            )
            mMapBoxMap?.style?.addSource(mGeoJsonSource!!)
        }else {
            mGeoJsonSource = mMapBoxMap?.style?.getSource("GeoJsonSource+"+polygonId) as GeoJsonSource
            mGeoJsonSource?.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(polyLine)))
        }

        // An existing layer is only restyled with the current stroke colour and width.
        if(mMapBoxMap?.style?.getLayer("LineLayer+"+polygonId) == null) {
            mLineLayer = LineLayer(
                "LineLayer+"+polygonId,
                mGeoJsonSource?.id
            )
            mLineLayer?.setProperties(PropertyFactory.lineColor(polygonAttributes?.strokeColor!!))
            // strokeWidth is stored as a Double and narrowed to Float here.
            mLineLayer?.setProperties(PropertyFactory.lineWidth(polygonAttributes?.strokeWidth!!.toFloat()))
            mMapBoxMap?.style?.addLayer(mLineLayer!!)
        }else {
            mLineLayer = mMapBoxMap?.style?.getLayer("LineLayer+"+polygonId) as LineLayer
            mLineLayer?.setProperties(PropertyFactory.lineColor(polygonAttributes?.strokeColor!!))
            mLineLayer?.setProperties(PropertyFactory.lineWidth(polygonAttributes?.strokeWidth!!.toFloat()))
        }

        val polygonOptions =
            com.mapbox.mapboxsdk.annotations.PolygonOptions().fillColor(polygonAttributes?.fillColor!!)
                .strokeColor(polygonAttributes?.strokeColor!!)
                .alpha(polygonAttributes?.alpha!!).addAll(points)
        mPolygonView = mMapBoxMap?.addPolygon(polygonOptions)
        // The click listener belongs to the whole MapboxMap, so the polygon drawn last decides it
        // for every polygon on that map. The lambda reads mMapView only at click time.
        if (mMapView != null && !mMapView!!.enablePolygonClick) {
            mMapBoxMap?.setOnPolygonClickListener(null)
        } else {
            mMapBoxMap?.setOnPolygonClickListener { mMapView?.onPolygonClick(it) }
        }
    }

}
