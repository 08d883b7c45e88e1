/*
 * Bridges React Native props to CameraView: each prop setter looks up the view's own
 * Camera.Builder, writes the one value it received, builds a Camera and hands it to
 * updateAttributes, which stores it and animates the map once the map is ready. Builders live in a
 * WeakHashMap keyed by view, so each view keeps its own state, and that state goes away when the
 * view is no longer reachable.
 */
package com.android.ppe.rn.map.annotation.camera

import com.android.ppe.rn.map.contract.AbstractEventEmitter
import com.android.ppe.rn.map.util.GeoUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.valdano.app.map.attribute.Camera
import java.util.WeakHashMap

/**
 * Every prop setter writes into the view's own builder and then pushes a full rebuilt Camera, so each
 * update resends all earlier props of that view too.
 */
class CameraViewManager(reactApplicationContext: ReactApplicationContext) : AbstractEventEmitter<CameraView>(reactApplicationContext) {

    /**
     * Weak keys: an entry is dropped once its CameraView is otherwise unreachable, so a recreated
     * view starts from an empty builder.
     */
    private val viewBuilders = WeakHashMap<CameraView, Camera.Builder>()

    /**
     * Creates the builder lazily; createViewInstance and every setter share the one entry per
     * view.
     */
    private fun builderFor(cameraView: CameraView): Camera.Builder =
        viewBuilders.getOrPut(cameraView) { Camera.Builder() }

    override fun createViewInstance(reactContext: ThemedReactContext): CameraView {
        val cameraView = CameraView(reactContext)
        // A new view starts from its own empty builder.
        val cameraAttributes = builderFor(cameraView).build()
        // setAttributes only stores the value, so no animation starts here even though the view
        // has no map yet.
        cameraView.setAttributes(cameraAttributes)
        return cameraView
    }

    @ReactProp(name = "centerLatLng")
    fun setLatLng(cameraView: CameraView, latLng: ReadableArray) {
        val cameraAttributesBuilder = builderFor(cameraView)
        val movingValue = GeoUtils.fromReadableLatLngToLatLng(latLng)

        // If the conversion returns null, both coordinates fall back to 0.0, so the target becomes
        // latitude 0, longitude 0 whenever no bounds are set.
        cameraAttributesBuilder.latitude(movingValue?.latitude ?: 0.0)
        cameraAttributesBuilder.longitude(movingValue?.longitude ?: 0.0)

        cameraView.updateAttributes(cameraAttributesBuilder.build())
    }

    @ReactProp(name = "bounds")
    fun bounds(cameraView: CameraView, bounds: ReadableArray) {
        val cameraAttributesBuilder = builderFor(cameraView)
        val latLngList = GeoUtils.fromReadableLatLngGeoPointsToLatLngGeoPoints(bounds)
        // In updateAttributes a non-empty list takes precedence over centre, zoom, bearing and
        // tilt; an empty list falls back to them.
        cameraAttributesBuilder.setBounds(latLngList)
        cameraView.updateAttributes(cameraAttributesBuilder.build())

    }


    @ReactProp(name = "cameraZoom")
    fun setCameraZoom(cameraView: CameraView, cameraZoom: Double) {
        val cameraAttributesBuilder = builderFor(cameraView)
        cameraAttributesBuilder.cameraZoom(cameraZoom)
        cameraView.updateAttributes(cameraAttributesBuilder.build())
    }

    @ReactProp(name = "cameraTilt")
    fun setCameraTilt(cameraView: CameraView, cameraTilt: Double) {
        val cameraAttributesBuilder = builderFor(cameraView)
        cameraAttributesBuilder.cameraTilt(cameraTilt)
        cameraView.updateAttributes(cameraAttributesBuilder.build())
    }

    @ReactProp(name = "panning")
    fun setPanning(cameraView: CameraView, panning: Double) {
        val cameraAttributesBuilder = builderFor(cameraView)
        cameraAttributesBuilder.panning(panning)
        cameraView.updateAttributes(cameraAttributesBuilder.build())
    }

    @ReactProp(name = "bearing")
    fun setBearing(cameraView: CameraView, bearing: Double) {
        val cameraAttributesBuilder = builderFor(cameraView)
        cameraAttributesBuilder.bearing(bearing)
        cameraView.updateAttributes(cameraAttributesBuilder.build())
    }


    @ReactProp(name = "setZoomLevel")
    fun setZoomLevel(cameraView: CameraView, setZoomLevel: Boolean) {
        val cameraAttributesBuilder = builderFor(cameraView)
        cameraAttributesBuilder.setZoomLevel(setZoomLevel)
        cameraView.updateAttributes(cameraAttributesBuilder.build())
    }

    override fun getName(): String {
        // Name under which the JavaScript side refers to this native view.
        return "Camera"
    }

    override fun customEvents(): MutableMap<String, String>? {
        // Empty map, so no custom event names are registered for this view.
        val builder = MapBuilder.builder<String, String>()
        return builder.build()
    }
}
