/*
 * Exposes PolylineView to React Native under the name "Polyline" and turns each JS prop into a
 * redraw. Each view owns a Polyline.Builder in a weak map. Every prop setter changes one builder
 * field, builds a fresh Polyline and hands it to updatePolyline, so earlier props are kept when a
 * later one changes. No custom events are declared.
 */
package com.android.ppe.rn.map.annotation.polyline

import android.graphics.Color
import android.text.TextUtils
import com.android.ppe.rn.map.contract.AbstractEventEmitter
import com.android.ppe.rn.map.util.GeoUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.valdano.app.map.attribute.shape.Polyline
import com.valdano.app.map.attribute.shape.type.ShapeType

class PolylineViewManager(reactApplicationContext: ReactApplicationContext) : AbstractEventEmitter<PolylineView>(reactApplicationContext) {

    /**
     * Holds only the builder most recently used by any view. The state for each view lives in
     * polylineBuilders.
     */
    var polylineAttributesBuilder = Polyline.Builder(ShapeType.POLYLINE)

    /**
     * Weak keys let a builder be dropped once its view is no longer referenced elsewhere.
     */
    private val polylineBuilders = java.util.WeakHashMap<PolylineView, Polyline.Builder>()

    /**
     * Creates a builder if a view reaches a setter without one from createViewInstance.
     */
    private fun builderFor(polylineView: PolylineView): Polyline.Builder =
        polylineBuilders.getOrPut(polylineView) { Polyline.Builder(ShapeType.POLYLINE) }

    override fun customEvents(): MutableMap<String, String>? {
        return MapBuilder.builder<String, String>().build()
    }

    override fun getName(): String {
        return "Polyline"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): PolylineView {
        val polylineView = PolylineView(reactContext)
        polylineAttributesBuilder = Polyline.Builder(ShapeType.POLYLINE)
        polylineBuilders[polylineView] = polylineAttributesBuilder
        // Gives the view default attributes, so it holds a Polyline before any prop arrives.
        polylineView.setAttributes(polylineAttributesBuilder.build())
        return polylineView
    }

    /**
     * latLng and lngLat both replace the whole point list, so whichever of the two props is set
     * last decides the points.
     */
    @ReactProp(name="latLng")
    fun latLng(polylineView: PolylineView, latLng: ReadableArray){
        val geoPoints = GeoUtils.fromReadableLatLngGeoPointsToLatLngGeoPoints(latLng)
        polylineAttributesBuilder = builderFor(polylineView)
        polylineAttributesBuilder.geoPoints = geoPoints
        polylineView.updatePolyline(polylineAttributesBuilder.build())
    }

    @ReactProp(name="lngLat")
    fun lngLat(polylineView: PolylineView, lngLat: ReadableArray){
        val geoPoints = GeoUtils.fromReadableLngLatGeoPointsToLngLatGeoPoints(lngLat)
        polylineAttributesBuilder = builderFor(polylineView)
        polylineAttributesBuilder.geoPoints = geoPoints
        polylineView.updatePolyline(polylineAttributesBuilder.build())
    }

    @ReactProp(name = "strokeColor")
    fun setStrokeColor(polylineView: PolylineView, strokeColor: String?) {
        // A null or empty string keeps the current color. Otherwise Color.parseColor reads forms
        // such as #RRGGBB and throws IllegalArgumentException for strings it does not know.
        if (strokeColor == null || TextUtils.isEmpty(strokeColor)) return
        polylineAttributesBuilder = builderFor(polylineView)
        polylineAttributesBuilder.strokeColor = Color.parseColor(strokeColor)
        polylineView.updatePolyline(polylineAttributesBuilder.build())
    }

    @ReactProp(name = "strokeWidth")
    fun setStrokeWidth(polylineView: PolylineView, strokeWidth: Double) {
        polylineAttributesBuilder = builderFor(polylineView)
        // Kept as a Double here; PolylineView converts it to Float for both the layer and the
        // annotation.
        polylineAttributesBuilder.strokeWidth = strokeWidth
        polylineView.updatePolyline(polylineAttributesBuilder.build())
    }

    @ReactProp(name = "alpha")
    fun setAlpha(polylineView: PolylineView, alpha: Float) {
        polylineAttributesBuilder = builderFor(polylineView)
        // PolylineView uses this value as both the layer's line opacity and the annotation's
        // alpha.
        polylineAttributesBuilder.alpha = alpha
        polylineView.updatePolyline(polylineAttributesBuilder.build())
    }

}
