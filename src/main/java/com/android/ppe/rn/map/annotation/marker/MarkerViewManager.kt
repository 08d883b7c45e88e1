/*
 * Exposes the marker view to React Native under the name Marker and turns its props into marker
 * attributes. Each view gets its own attribute builder, kept in a weak map keyed by the view.
 * Every prop setter first selects that view's builder, sets one value, then builds a full snapshot
 * and hands it to the view's updateMarker. Because the builder accumulates, each snapshot carries
 * every prop set so far for that view. createViewInstance runs before the setters and gives the
 * view an initial snapshot from an empty builder.
 */
package com.android.ppe.rn.map.annotation.marker

import com.android.ppe.rn.map.contract.AbstractEventEmitter
import com.android.ppe.rn.map.util.GeoUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.valdano.app.map.attribute.Marker as MarkerAttr
import java.util.WeakHashMap

class MarkerViewManager(reactApplicationContext : ReactApplicationContext) : AbstractEventEmitter<MarkerView>(reactApplicationContext) {


    /**
     * Builder of the view whose props are being set; each view keeps its own. Props are merged into
     * it, so each update carries all values set so far.
     */
    var markerAttributesBuilder =  MarkerAttr.Builder()

    /**
     * Keys are held weakly, so a builder can be collected once its view is no longer reachable.
     */
    private val builders = WeakHashMap<MarkerView, MarkerAttr.Builder>()

    private fun selectBuilder(markerView: MarkerView) {
        // getOrPut makes a fresh builder for a view with no entry, so props set earlier for it
        // would not carry over.
        markerAttributesBuilder = builders.getOrPut(markerView) { MarkerAttr.Builder() }
    }


    override fun getName() = REACT_MODULE

    override fun createViewInstance(reactContext: ThemedReactContext): MarkerView {
        val markerview = MarkerView(reactContext)
        // Each new view gets its own builder; props set afterwards apply to that view's builder.
        markerAttributesBuilder = MarkerAttr.Builder()
        builders[markerview] = markerAttributesBuilder
        // Gives the view non-null attributes at once, so addToMap places a marker even when no
        // prop has been set.
        markerview.setAttributes(markerAttributesBuilder.build())
        return markerview
    }

    @ReactProp(name = "latLng")
    fun setLatLng(markerView : MarkerView, latLng : ReadableArray) {
        selectBuilder(markerView)
        val position = GeoUtils.fromReadableLatLngToLatLng(latLng)
        // When GeoUtils returns null the position falls back to latitude 0.0 and longitude 0.0,
        // placing the marker at that point.
        markerAttributesBuilder.latitude(position?.latitude ?: 0.0)
        markerAttributesBuilder.longitude(position?.longitude ?: 0.0)
        markerView.updateMarker(markerAttributesBuilder.build())
    }

    @ReactProp(name = "anchor")
    fun setAnchor(markerView: MarkerView, anchor : Int) {
        selectBuilder(markerView)
        // Anchor, like alpha, tag, color, rotation, zIndex, visible and draggable below, is only
        // stored in the attributes; addMarker and updateMarker pass just position, title, snippet
        // and icon to the map marker.
        markerAttributesBuilder.anchor(anchor)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "alpha")
    fun setAlpha(markerView: MarkerView, alpha : Double) {
        selectBuilder(markerView)
        markerAttributesBuilder.alpha(alpha)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "title")
    fun setTitle(markerView: MarkerView, title : String) {
        selectBuilder(markerView)
        markerAttributesBuilder.title(title)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "snippet")
    fun setSnippet(markerView: MarkerView, snippet : String) {
        selectBuilder(markerView)
        markerAttributesBuilder.snippet(snippet)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "tag")
    fun setTag(markerView: MarkerView, tag : String) {
        selectBuilder(markerView)
        markerAttributesBuilder.tag(tag)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "color")
    fun setColor(markerView: MarkerView, color : String) {
        selectBuilder(markerView)
        markerAttributesBuilder.color(color)
        markerView.updateMarker(markerAttributesBuilder.build())
    }

    @ReactProp(name = "icon")
    fun setIcon(markerView: MarkerView, icon : String) {
        selectBuilder(markerView)
        // An empty string leaves the marker's current icon, since loadIcon skips empty values.
        markerAttributesBuilder.icon(icon)
        markerView.updateMarker(markerAttributesBuilder.build())
    }

    @ReactProp(name = "rotation")
    fun setRotation(markerView: MarkerView, rotation : Double) {
        selectBuilder(markerView)
        markerAttributesBuilder.rotation(rotation)
        markerView.updateMarker(markerAttributesBuilder.build())
    }

    @ReactProp(name = "zIndex")
    fun setZIndex(markerView: MarkerView, zIndex : Double) {
        selectBuilder(markerView)
        markerAttributesBuilder.zIndex(zIndex)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "visible")
    fun setVisible(markerView: MarkerView, visible : Boolean) {
        selectBuilder(markerView)
        markerAttributesBuilder.visible(visible)
        markerView.updateMarker(markerAttributesBuilder.build())
    }
    @ReactProp(name = "draggable")
    fun setDraggable(markerView: MarkerView, draggable : Boolean) {
        selectBuilder(markerView)
        markerAttributesBuilder.draggable(draggable)
        markerView.updateMarker(markerAttributesBuilder.build())
    }

    override fun customEvents(): Map<String, String>? {
        // An empty map, so this manager registers no custom events.
        return MapBuilder.builder<String, String>().build()
    }

    companion object {
        /**
         * Name by which JavaScript refers to this view manager; getName returns it.
         */
        const val REACT_MODULE = "Marker"
    }
}
