/*
 * Exposes PolygonView to React Native and turns each JavaScript prop into polygon attributes. Each
 * view has its own Polygon.Builder, held in a WeakHashMap. Every prop setter changes that builder,
 * builds a complete Polygon from all props set so far, and passes it to updatePolygon, which
 * redraws only once the view is on a map. No custom events are exported.
 */
package com.android.ppe.rn.map.annotation.polygon

import android.graphics.Color
import android.text.TextUtils
import com.android.ppe.rn.map.contract.AbstractEventEmitter
import com.android.ppe.rn.map.util.GeoUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.valdano.app.map.attribute.shape.Polygon
import com.valdano.app.map.attribute.shape.type.ShapeType
import java.util.WeakHashMap

class PolygonViewManager(reactApplicationContext: ReactApplicationContext) :AbstractEventEmitter<PolygonView>(reactApplicationContext) {

    /**
     * Holds the builder of whichever view was touched last. Every setter reassigns it through
     * builderFor before using it.
     */
    var polygonAttributesBuilder = Polygon.Builder(ShapeType.POLYGON)

    /**
     * Weak keys let a view that is no longer referenced be collected together with its builder.
     */
    private val builders = WeakHashMap<PolygonView, Polygon.Builder>()

    /**
     * Creates a fresh builder for a view that has no entry, such as one not made through
     * createViewInstance.
     */
    private fun builderFor(polygonView: PolygonView): Polygon.Builder =
        builders.getOrPut(polygonView) { Polygon.Builder(ShapeType.POLYGON) }

    override fun customEvents(): MutableMap<String, String>? {
        return MapBuilder.builder<String, String>().build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): PolygonView {
        val polygonView = PolygonView(reactContext)
        polygonAttributesBuilder = Polygon.Builder(ShapeType.POLYGON)
        builders[polygonView] = polygonAttributesBuilder
        // Initial attributes are stored before any prop arrives, and the view draws nothing until
        // it is added to a map.
        polygonView.setAttributes(polygonAttributesBuilder.build())
        return polygonView
    }

    @ReactProp(name = "latLng")
    fun latLng(polygonView: PolygonView, latLng: ReadableArray) {
        polygonAttributesBuilder = builderFor(polygonView)
        // latLng and lngLat differ only in which GeoUtils conversion reads the array; both replace
        // the whole point list.
        val geoPoints = GeoUtils.fromReadableLatLngGeoPointsToLatLngGeoPoints(latLng)
        polygonAttributesBuilder.geoPoints = geoPoints
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    @ReactProp(name = "lngLat")
    fun lngLat(polygonView: PolygonView, lngLat: ReadableArray) {
        polygonAttributesBuilder = builderFor(polygonView)
        val geoPoints = GeoUtils.fromReadableLngLatGeoPointsToLngLatGeoPoints(lngLat)
        polygonAttributesBuilder.geoPoints = geoPoints
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    @ReactProp(name = "strokeColor")
    fun setStrokeColor(polygonView: PolygonView, strokeColor: String?) {
        polygonAttributesBuilder = builderFor(polygonView)
        // A null or empty string leaves the colour unchanged; Color.parseColor throws
        // IllegalArgumentException on text it cannot read.
        if (strokeColor == null || TextUtils.isEmpty(strokeColor)) return
        polygonAttributesBuilder.strokeColor = Color.parseColor(strokeColor)
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    @ReactProp(name = "strokeWidth")
    fun setStrokeWidth(polygonView: PolygonView, strokeWidth: Double) {
        polygonAttributesBuilder = builderFor(polygonView)
        // The value is kept as a Double here; PolygonView narrows it to Float for the line layer.
        polygonAttributesBuilder.strokeWidth = strokeWidth
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    @ReactProp(name = "fillColor")
    fun setFillColor(polygonView: PolygonView, fillColor: String?) {
        polygonAttributesBuilder = builderFor(polygonView)
        if (fillColor == null || TextUtils.isEmpty(fillColor)) return
        // fillColor is set through the builder's method, while strokeColor is set as a property;
        // both take the parsed colour int.
        polygonAttributesBuilder.fillColor(Color.parseColor(fillColor))
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    @ReactProp(name = "alpha")
    fun setAlpha(polygonView: PolygonView, alpha: Float) {
        polygonAttributesBuilder = builderFor(polygonView)
        // Alpha goes straight to the fill annotation on the next draw.
        polygonAttributesBuilder.alpha = alpha
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    @ReactProp(name = "id")
    fun setPolygonId(polygonView: PolygonView, polygonId: String?) {
        polygonAttributesBuilder = builderFor(polygonView)
        // A null or empty id is ignored, so drawShape keeps falling back to the view's id.
        if (polygonId == null || TextUtils.isEmpty(polygonId)) return
        // A new id makes the next drawShape look up or create a source and layer under that id.
        polygonAttributesBuilder.polygonId(polygonId)
        polygonView.updatePolygon(polygonAttributesBuilder.build())
    }

    override fun getName(): String {
        // JavaScript refers to this native component by this name.
        return "Polygon"
    }

}
