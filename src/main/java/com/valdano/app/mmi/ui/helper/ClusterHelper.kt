package com.valdano.app.mmi.ui.helper

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.valdano.app.map.attribute.Cluster
import com.valdano.app.mmi.ui.ClusterMarkerPlugin
import com.valdano.app.mmi.ui.MapView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Draws a Cluster's points through ClusterMarkerPlugin and remembers, by marker index (the
 * "index" property of each point on the map), the JS item of that point and its coordinates, so
 * clicks and visible-marker events can hand the item back to JS.
 *
 * The cluster's data holds its points under "coordinates": an array of maps with "latitude" and
 * "longitude", and optionally "point" (the number shown with it) and "customMarkerType" (a
 * ClusterMarkerPlugin.CustomMarkerType name).
 */
object ClusterHelper {

    val mapping: MutableMap<Int, ReadableMap?> = LinkedHashMap()

    val mapCoordinates: MutableMap<Int, Pair<Double, Double>> = LinkedHashMap()

    fun clustering(mapboxMap: MapboxMap, mapView: MapView, cluster: Cluster?) {
        val points = cluster?.data?.getArray(COORDINATES) ?: return
        mapping.clear()
        mapCoordinates.clear()
        val builder = ClusterMarkerPlugin.Companion.Builder()
        builder.Builder(mapboxMap, mapView)
        builder.setClusterIconColor(cluster.clusterIconColor)
            .setClusterRadius(cluster.clusterRadius)
            .setPointTextColor(cluster.pointTextColor)
            .setClusterTextColor(cluster.clusterTextColor)
            .setPointBgColor(cluster.pointBgColor)
            .setClusterTextSize(cluster.clusterTextSize)
            .setPointTextSize(cluster.pointTextSize)
            .setShowInfoWindow(cluster.showInfoWindow)
        for (i in 0 until points.size()) {
            val item = points.getMap(i)
            val latitude = item.getDouble(LATITUDE)
            val longitude = item.getDouble(LONGITUDE)
            builder.addMarkerData(ClusterMarkerPlugin.Companion.MarkerData().apply {
                position = LatLng(latitude, longitude)
                icon = cluster.markerIcon
                point = if (item.hasKey(POINT)) item.getInt(POINT) else null
                customMarkerType = if (item.hasKey(CUSTOM_MARKER_TYPE)) item.getString(CUSTOM_MARKER_TYPE) else null
            })
            mapping[i] = item
            mapCoordinates[i] = Pair(latitude, longitude)
        }
        builder.build()
    }

    fun convertMapToJson(readableMap: ReadableMap?): JSONObject? {
        if (readableMap == null) return null
        val json = JSONObject()
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            when (readableMap.getType(key)) {
                ReadableType.Null -> json.put(key, JSONObject.NULL)
                ReadableType.Boolean -> json.put(key, readableMap.getBoolean(key))
                ReadableType.Number -> json.put(key, readableMap.getDouble(key))
                ReadableType.String -> json.put(key, readableMap.getString(key))
                ReadableType.Map -> json.put(key, convertMapToJson(readableMap.getMap(key)))
                ReadableType.Array -> json.put(key, JSONArray(readableMap.getArray(key)?.toArrayList()))
            }
        }
        return json
    }

    fun convertJsonToMap(json: JSONObject): WritableMap {
        val map = WritableNativeMap()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            when (val value = json.get(key)) {
                is JSONObject -> map.putMap(key, convertJsonToMap(value))
                is JSONArray -> map.putArray(key, convertJsonToArray(value))
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Number -> map.putDouble(key, value.toDouble())
                is String -> map.putString(key, value)
                else -> map.putNull(key)
            }
        }
        return map
    }

    private fun convertJsonToArray(json: JSONArray): WritableNativeArray {
        val array = WritableNativeArray()
        for (i in 0 until json.length()) {
            when (val value = json.get(i)) {
                is JSONObject -> array.pushMap(convertJsonToMap(value))
                is JSONArray -> array.pushArray(convertJsonToArray(value))
                is Boolean -> array.pushBoolean(value)
                is Int -> array.pushInt(value)
                is Number -> array.pushDouble(value.toDouble())
                is String -> array.pushString(value)
                else -> array.pushNull()
            }
        }
        return array
    }

    private const val COORDINATES = "coordinates"
    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
    private const val POINT = "point"
    private const val CUSTOM_MARKER_TYPE = "customMarkerType"
}
