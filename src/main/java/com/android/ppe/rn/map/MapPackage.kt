package com.android.ppe.rn.map

import com.android.ppe.rn.map.annotation.camera.CameraViewManager
import com.android.ppe.rn.map.annotation.cluster.ClusterViewManager
import com.android.ppe.rn.map.annotation.marker.MarkerViewManager
import com.android.ppe.rn.map.annotation.polygon.PolygonViewManager
import com.android.ppe.rn.map.annotation.polyline.PolylineViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes MapModule and the map's view managers (MapView and its children Marker, Polyline,
 * Polygon, Cluster and Camera) to JS.
 */
class MapPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(MapModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf<ViewManager<*, *>>(
            MapViewManager(reactContext),
            MarkerViewManager(reactContext),
            PolylineViewManager(reactContext),
            PolygonViewManager(reactContext),
            ClusterViewManager(reactContext),
            CameraViewManager(reactContext)
        )
    }
}
