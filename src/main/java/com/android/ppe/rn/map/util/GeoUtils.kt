/*
 * Converts coordinates between React Native bridge arrays, Location, Mapbox LatLng and
 * GeoJSON-shaped maps. Incoming pairs are read as [lat, lng] or [lng, lat] into Location, Location
 * lists become LatLng lists, and LatLng values go back out as [lng, lat] arrays, Point geometries
 * and Feature maps. The functions keep no state.
 */
package com.android.ppe.rn.map.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.valdano.app.map.attribute.Location

class GeoUtils {
    companion object {
        /**
         * Index 0 goes to Location first and index 1 second; null or fewer than two entries gives
         * null, and extra entries are ignored.
         */
        fun fromReadableLatLngToLatLng(readable: ReadableArray?): Location? {
            if (readable == null || readable.size() < 2) {
                return null
            }
            return Location(readable.getDouble(0), readable.getDouble(1))
        }

        /**
         * Same size check, but index 1 is passed first, so a [lng, lat] pair such as [77.5, 12.9]
         * reaches Location in the same order the other variant gives [12.9, 77.5].
         */
        fun fromReadableLngLatToLngLat(readable: ReadableArray?): Location? {
            if (readable == null || readable.size() < 2) {
                return null
            }
            return Location(readable.getDouble(1), readable.getDouble(0))
        }

        /**
         * Elements that are null or too short are dropped silently, so the result can be shorter
         * than the input; a null input yields an empty list.
         */
        fun fromReadableLatLngGeoPointsToLatLngGeoPoints(readable: ReadableArray?): List<Location> {
            val geopoints: MutableList<Location> = ArrayList<Location>()
            if (readable == null) return geopoints
            val size = readable.size()
            var i = 0
            while (i < size) {
                val po = readable.getArray(i)
                val gp: Location? = GeoUtils.fromReadableLatLngToLatLng(po)
                if (gp != null) {
                    geopoints.add(gp)
                }
                i++
            }
            return geopoints
        }

        /**
         * Same loop as above, with each element read as [lng, lat].
         */
        fun fromReadableLngLatGeoPointsToLngLatGeoPoints(readable: ReadableArray?): List<Location> {
            val geopoints: MutableList<Location> = ArrayList<Location>()
            if (readable == null) return geopoints
            val size = readable.size()
            var i = 0
            while (i < size) {
                val po = readable.getArray(i)
                val gp: Location? = GeoUtils.fromReadableLngLatToLngLat(po)
                if (gp != null) {
                    geopoints.add(gp)
                }
                i++
            }
            return geopoints
        }

        /**
         * Copies latitude and longitude from each Location into a new LatLng, keeping list order.
         */
        fun fromLocationListToLatLngList(location: List<Location>): List<LatLng> {
            return location
                .map {
                    LatLng(
                        it.latitude,
                        it.longitude
                    )
                }
        }

        /**
         * The properties map is nested as given inside a Feature with a Point geometry.
         */
        fun toPointFeature(latLng: LatLng, properties: WritableMap): WritableMap {
            val map = WritableNativeMap()
            map.putString("type", "Feature")
            map.putMap("geometry", GeoUtils.toPointGeometry(latLng))
            map.putMap("properties", properties)
            return map
        }

        fun toPointGeometry(latLng: LatLng): WritableMap {
            val map = WritableNativeMap()
            map.putString("type", "Point")
            map.putArray("coordinates", GeoUtils.fromLatLng(latLng))
            return map
        }

        /**
         * GeoJSON order puts longitude first, so LatLng(12.9, 77.5) becomes [77.5, 12.9].
         */
        fun fromLatLng(latLng: LatLng): WritableArray {
            val data = doubleArrayOf(latLng.getLongitude(), latLng.getLatitude())
            val array = WritableNativeArray()
            array.pushDouble(data.get(0))
            array.pushDouble(data.get(1))
            return array
        }

        /**
         * Pushes one [lng, lat] array per point from toLatLngs, in that order.
         */
        fun fromLatLngBounds(latLngBounds: LatLngBounds): WritableArray {
            val array = Arguments.createArray()
            val points = latLngBounds.toLatLngs()
            for (point in points) {
                array.pushArray(GeoUtils.fromLatLng(point))
            }
            return array
        }
    }
}
