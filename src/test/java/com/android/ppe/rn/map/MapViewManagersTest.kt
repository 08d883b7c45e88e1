package com.android.ppe.rn.map

import android.app.Application
import android.os.Looper
import com.android.ppe.rn.map.annotation.polyline.PolylineViewManager
import com.android.ppe.rn.map.events.EventKeys
import com.android.ppe.rn.map.events.EventTypes
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.mapbox.mapboxsdk.MapmyIndia
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.valdano.app.mmi.ui.MapView
import com.valdano.rn.ShadowArguments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

/**
 * The map's views as JS drives them: the managers come from MapPackage, props and commands go in
 * through them, calls reach the map SDK's native map (ShadowNativeMapView records them) and events
 * come back to JS through the event emitter (recorded here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowArguments::class, ShadowReactBridge::class, ShadowWritableNativeMap::class,
        ShadowWritableNativeArray::class, ShadowNativeMapView::class, ShadowEglHolder::class,
        ShadowTextureViewRenderThread::class],
    instrumentedPackages = ["com.facebook.react.bridge", "com.mapbox.mapboxsdk"]
)
class MapViewManagersTest {

    private val events = ArrayList<Triple<Int, String, ReadableMap>>()

    @Test
    @Suppress("UNCHECKED_CAST")
    fun propsAndCommandsReachTheMap() {
        // The map view re-lays itself out on every frame; frames are held, the main looper's
        // other messages run.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        MapmyIndia.getInstance(app)
        val reactContext = ReactApplicationContext(app).apply { initializeWithInstance(jsSide()) }
        val themed = ThemedReactContext(reactContext, app)
        val managers = MapPackage().createViewManagers(reactContext).associateBy { it.name }
        @Suppress("UNCHECKED_CAST")
        fun <T : android.view.View> create(name: String, tag: Int, props: JavaOnlyMap?) =
            (managers.getValue(name) as ViewManager<T, *>).createView(tag, themed, props?.let { ReactStylesDiffMap(it) }, null, null)

        val mapManager = managers.getValue("MapView") as MapViewManager
        val mapView = create<MapView>("MapView", 1, null)
        val polygon = create<android.view.View>("Polygon", 2, JavaOnlyMap.of(
            "latLng", JavaOnlyArray.of(JavaOnlyArray.of(12.9, 77.5), JavaOnlyArray.of(13.0, 77.6), JavaOnlyArray.of(12.9, 77.7)),
            "fillColor", "#00FF00", "id", "zone-1"))
        val camera = create<android.view.View>("Camera", 3, null)
        mapManager.addView(mapView, polygon, 0)
        mapManager.addView(mapView, camera, 1)

        // The renderer's surface arrives: the SDK builds its map and the queued children join it.
        ReflectionHelpers.callInstanceMethod<Any>(com.mapbox.mapboxsdk.maps.MapView::class.java, mapView, "initialiseMap")
        assertEquals(listOf(12.9, 13.0, 12.9), ShadowNativeMapView.polygons.single().points.map { it.latitude })
        assertEquals(0xFF00FF00.toInt(), ShadowNativeMapView.polygons.single().fillColor)

        (managers.getValue("Camera") as ViewManager<android.view.View, *>).updateProperties(camera,
            ReactStylesDiffMap(JavaOnlyMap.of("centerLatLng", JavaOnlyArray.of(22.57, 88.36), "cameraZoom", 11.0)))
        assertEquals(22.57, ShadowNativeMapView.camera.target.latitude, 1e-9)
        assertEquals(11.0, ShadowNativeMapView.camera.zoom, 1e-9)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.toString(), events.any { it.second == EventKeys.MAP_ONCHANGE && it.third.getString("type") == EventTypes.REGION_WILL_CHANGE })

        mapManager.receiveCommand(mapView, mapManager.commandsMap.getValue("getCenter"), JavaOnlyArray.of("cb-7"))
        val answer = events.last()
        assertEquals(Triple(1, EventKeys.MAP_ANDROID_CALLBACK, "cb-7"), Triple(answer.first, answer.second, answer.third.getString("type")))
        val payload = Shadow.extract<ShadowWritableNativeMap>(answer.third.getMap("payload") as WritableNativeMap).entries
        val center = Shadow.extract<ShadowWritableNativeArray>(payload.getArray("center") as WritableNativeArray).items
        assertEquals(listOf(88.36, 22.57), center.toArrayList())

        // JS narrows the map-change events it wants: a camera move then sends no region event.
        mapManager.receiveCommand(mapView, mapManager.commandsMap.getValue("setHandledMapChangedEvents"),
            JavaOnlyArray.of(EventTypes.DID_FINISH_LOADING_MAP))
        events.clear()
        (managers.getValue("Camera") as ViewManager<android.view.View, *>).updateProperties(camera,
            ReactStylesDiffMap(JavaOnlyMap.of("cameraZoom", 14.0)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(14.0, ShadowNativeMapView.camera.zoom, 1e-9)
        assertTrue(events.toString(), events.none { it.second == EventKeys.MAP_ONCHANGE })
    }

    @Before
    fun clearTheNativeMap() {
        ShadowNativeMapView.polygons.clear()
        ShadowNativeMapView.markers.clear()
    }

    @Test
    fun aChildAddedAfterTheMapIsReadyIsDrawn() {
        val views = Views()
        val mapView = views.create<MapView>("MapView", 1, null)
        views.mapReady(mapView)

        val polygon = views.create<android.view.View>("Polygon", 2, JavaOnlyMap.of(
            "latLng", JavaOnlyArray.of(JavaOnlyArray.of(12.9, 77.5), JavaOnlyArray.of(13.0, 77.6), JavaOnlyArray.of(12.9, 77.7))))
        views.mapManager.addView(mapView, polygon, 0)
        assertEquals(listOf(12.9, 13.0, 12.9), ShadowNativeMapView.polygons.single().points.map { it.latitude })
    }

    @Test
    fun boundsOfOnePointCentreTheCameraOnIt() {
        val views = Views()
        val mapView = views.create<MapView>("MapView", 1, null)
        val camera = views.create<android.view.View>("Camera", 2, null)
        views.mapManager.addView(mapView, camera, 0)
        views.mapReady(mapView)

        views.update("Camera", camera, JavaOnlyMap.of("bounds", JavaOnlyArray.of(JavaOnlyArray.of(22.57, 88.36))))
        assertEquals(22.57, ShadowNativeMapView.camera.target.latitude, 1e-9)
        assertEquals(88.36, ShadowNativeMapView.camera.target.longitude, 1e-9)
    }

    @Test
    fun eachPolygonKeepsItsOwnProps() {
        val views = Views()
        val mapView = views.create<MapView>("MapView", 1, null)
        val first = views.create<android.view.View>("Polygon", 2, JavaOnlyMap.of(
            "latLng", JavaOnlyArray.of(JavaOnlyArray.of(12.9, 77.5), JavaOnlyArray.of(13.0, 77.6), JavaOnlyArray.of(12.9, 77.7)),
            "fillColor", "#00FF00"))
        val second = views.create<android.view.View>("Polygon", 3, JavaOnlyMap.of(
            "latLng", JavaOnlyArray.of(JavaOnlyArray.of(22.5, 88.3), JavaOnlyArray.of(22.6, 88.4), JavaOnlyArray.of(22.5, 88.5)),
            "fillColor", "#FF0000"))
        views.mapManager.addView(mapView, first, 0)
        views.mapManager.addView(mapView, second, 1)
        views.mapReady(mapView)

        // The first polygon's outline width changes: it is drawn again with its own points and fill.
        views.update("Polygon", first, JavaOnlyMap.of("strokeWidth", 3.0))
        val redrawn = ShadowNativeMapView.polygons.last()
        assertEquals(listOf(12.9, 13.0, 12.9), redrawn.points.map { it.latitude })
        assertEquals(0xFF00FF00.toInt(), redrawn.fillColor)
    }

    @Test
    fun aMarkerTappedAfterTheLastMarkerLeftShowsItsInfoWindow() {
        val views = Views()
        val mapView = views.create<MapView>("MapView", 1, null)
        val depot = views.create<android.view.View>("Marker", 2, JavaOnlyMap.of("latLng", JavaOnlyArray.of(12.9, 77.5), "title", "Depot"))
        val stop = views.create<android.view.View>("Marker", 3, JavaOnlyMap.of("latLng", JavaOnlyArray.of(13.0, 77.6), "title", "Stop"))
        views.mapManager.addView(mapView, depot, 0)
        views.mapManager.addView(mapView, stop, 1)
        views.mapReady(mapView)
        views.mapManager.removeViewAt(mapView, 1)

        // the map's tap on the depot reaches the one marker listener the map holds
        val marker = ShadowNativeMapView.markers.first { it.title == "Depot" }
        val annotations = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<MapboxMap>(mapView, "mMap"), "annotationManager")
        ReflectionHelpers.getField<MapboxMap.OnMarkerClickListener>(annotations, "onMarkerClickListener").onMarkerClick(marker)
        assertTrue(marker.isInfoWindowShown)
    }

    @Test
    fun anUnsetLineColourIsIgnored() {
        val views = Views()
        val polyline = views.create<android.view.View>("Polyline", 2, JavaOnlyMap.of("strokeColor", "#0000FF"))

        views.update("Polyline", polyline, JavaOnlyMap.of("strokeColor", null))
        assertEquals(0xFF0000FF.toInt(), (views.managers.getValue("Polyline") as PolylineViewManager).polylineAttributesBuilder.strokeColor)
    }

    /** The view managers from MapPackage, on a React context whose JS side is [jsSide]. */
    private inner class Views {
        val app: Application = RuntimeEnvironment.getApplication()
        init {
            ShadowChoreographer.setPaused(true)
            MapmyIndia.getInstance(app)
        }
        val reactContext = ReactApplicationContext(app).apply { initializeWithInstance(jsSide()) }
        val themed = ThemedReactContext(reactContext, app)
        val managers = MapPackage().createViewManagers(reactContext).associateBy { it.name }
        val mapManager = managers.getValue("MapView") as MapViewManager

        @Suppress("UNCHECKED_CAST")
        fun <T : android.view.View> create(name: String, tag: Int, props: JavaOnlyMap?) =
            (managers.getValue(name) as ViewManager<T, *>).createView(tag, themed, props?.let { ReactStylesDiffMap(it) }, null, null)

        @Suppress("UNCHECKED_CAST")
        fun update(name: String, view: android.view.View, props: JavaOnlyMap) =
            (managers.getValue(name) as ViewManager<android.view.View, *>).updateProperties(view, ReactStylesDiffMap(props))

        /** The renderer's surface arrives: the SDK builds its map. */
        fun mapReady(mapView: MapView) {
            ReflectionHelpers.callInstanceMethod<Any>(com.mapbox.mapboxsdk.maps.MapView::class.java, mapView, "initialiseMap")
        }
    }

    /** The JS side: it takes the events that the emitter sends; the rest of the bridge is idle. */
    private fun jsSide(): CatalystInstance {
        val emitter = fake(RCTEventEmitter::class.java) { method, args ->
            if (method == "receiveEvent") events += Triple(args[0] as Int, args[1] as String, args[2] as ReadableMap)
            null
        }
        val thread = fake(MessageQueueThread::class.java) { _, _ -> null }
        val queues = fake(ReactQueueConfiguration::class.java) { _, _ -> thread }
        return fake(CatalystInstance::class.java) { method, args ->
            when {
                method == "getReactQueueConfiguration" -> queues
                method == "getJSModule" && args[0] == RCTEventEmitter::class.java -> emitter
                else -> null
            }
        }
    }

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE, java.lang.Long.TYPE, java.lang.Double.TYPE, java.lang.Float.TYPE -> 0
                else -> null
            }
        })
}
