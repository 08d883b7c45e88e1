package com.android.ppe.rn.map

import android.graphics.PointF
import android.view.TextureView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactBridge
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.ref.WeakReference

/**
 * The map SDK draws in native code, which can't load here: its native map becomes this record of
 * what reached it (the camera it was sent to, the polygons and markers added).
 */
@Implements(className = "com.mapbox.mapboxsdk.maps.NativeMapView", isInAndroidSdk = false)
class ShadowNativeMapView {
    @RealObject
    private lateinit var real: Any

    @Implementation
    protected fun nativeGetCameraPosition(): CameraPosition = camera

    @Implementation
    protected fun nativeFlyTo(bearing: Double, lat: Double, lng: Double, duration: Long, pitch: Double, zoom: Double, padding: DoubleArray?) {
        camera = CameraPosition.Builder().target(LatLng(lat, lng)).zoom(zoom).bearing(bearing).tilt(pitch).build()
        // The flight ends at once, and the map reports it as the native map does.
        ReflectionHelpers.callInstanceMethod<Any>(real, "onCameraDidChange", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
    }

    /** The view has no size here, so each of its pixels shows the camera's target. */
    @Implementation
    protected fun nativeLatLngForPixel(x: Float, y: Float): LatLng = camera.target

    @Implementation
    protected fun nativeAddPolygons(added: Array<Polygon>): LongArray {
        polygons += added
        return LongArray(added.size) { polygons.size.toLong() - added.size + it }
    }

    @Implementation
    protected fun nativeAddMarkers(added: Array<Marker>): LongArray {
        markers += added
        return LongArray(added.size) { 1000L + markers.size - added.size + it }
    }

    /** Every point is drawn at the view's corner. */
    @Implementation
    protected fun nativePixelForLatLng(lat: Double, lon: Double): PointF = PointF()

    companion object {
        val markers = ArrayList<Marker>()
        var camera: CameraPosition = CameraPosition.Builder().target(LatLng(0.0, 0.0)).zoom(0.0).build()
        val polygons = ArrayList<Polygon>()
    }
}

/** The SDK's render thread draws through EGL, which is native: it holds no EGL and never runs. */
@Implements(className = "com.mapbox.mapboxsdk.maps.renderer.textureview.TextureViewRenderThread\$EGLHolder", isInAndroidSdk = false)
class ShadowEglHolder {
    @Implementation
    protected fun __constructor__(textureView: WeakReference<TextureView>, translucent: Boolean) {
    }
}

@Implements(className = "com.mapbox.mapboxsdk.maps.renderer.textureview.TextureViewRenderThread", isInAndroidSdk = false)
class ShadowTextureViewRenderThread {
    @Implementation
    fun run() {
    }
}

/** React's bridge library is native: nothing to load. */
@Implements(ReactBridge::class, isInAndroidSdk = false)
object ShadowReactBridge {
    @JvmStatic
    @Implementation
    fun staticInit() {
    }
}

/** React's native maps keep their entries in a Java map here. */
@Implements(WritableNativeMap::class, isInAndroidSdk = false)
class ShadowWritableNativeMap {
    val entries = JavaOnlyMap()

    @Implementation fun putBoolean(key: String, value: Boolean) = entries.putBoolean(key, value)
    @Implementation fun putDouble(key: String, value: Double) = entries.putDouble(key, value)
    @Implementation fun putInt(key: String, value: Int) = entries.putInt(key, value)
    @Implementation fun putNull(key: String) = entries.putNull(key)
    @Implementation fun putString(key: String, value: String?) = entries.putString(key, value)
    @Implementation fun putMap(key: String, value: ReadableMap?) = entries.putMap(key, value)
    @Implementation fun putArray(key: String, value: ReadableArray?) = entries.putArray(key, value)
}

/** React's native arrays keep their items in a Java array here. */
@Implements(WritableNativeArray::class, isInAndroidSdk = false)
class ShadowWritableNativeArray {
    val items = JavaOnlyArray()

    @Implementation fun pushBoolean(value: Boolean) = items.pushBoolean(value)
    @Implementation fun pushDouble(value: Double) = items.pushDouble(value)
    @Implementation fun pushInt(value: Int) = items.pushInt(value)
    @Implementation fun pushNull() = items.pushNull()
    @Implementation fun pushString(value: String?) = items.pushString(value)
    @Implementation fun pushMap(value: ReadableMap?) = items.pushMap(value)
    @Implementation fun pushArray(value: ReadableArray?) = items.pushArray(value)
}
