/*
 * Draws clustered points on a Mapbox map through ClusterHelper from a stored Cluster attribute
 * object. addToMap captures the map and view once the map is ready and draws the attributes stored
 * so far. updateAttributes stores new attributes and redraws only after that capture; otherwise
 * they wait for onMapReady.
 */
package com.android.ppe.rn.map.annotation.cluster

import android.content.Context

import com.android.ppe.rn.map.contract.MapContract
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.valdano.app.map.attribute.Cluster
import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.mmi.ui.MapView
import com.valdano.app.mmi.ui.helper.ClusterHelper

class ClusterView(context: Context) : MapContract(context) {
    private var clusterAttributes: Cluster? = null
    var mapboxMap: MapboxMap? = null
    var mMapView: MapView? = null

    override fun addToMap(mapView: MapView) {
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                this@ClusterView.mapboxMap = mapboxMap
                this@ClusterView.mMapView = mapView
                drawClusters(clusterAttributes, mapView, this@ClusterView.mapboxMap)
            }

            fun onMapError(errorCode: Int, errorMessage: String?) {}
        })
    }

    override fun setAttributes(attributes: IAttribute?) {
        // The nullable cast accepts null, but a non-null value of another attribute type throws.
        this.clusterAttributes = attributes as Cluster?
    }


    override fun removeFromMap(mapView: MapView) {
        // Clears only the stored attributes and does not call ClusterHelper, so this method leaves
        // clusters that are already drawn in place.
        clusterAttributes = null
    }

    private fun drawClusters(clusterAttributes: Cluster?, mapView: MapView?, mapboxMap: MapboxMap?) {
        if (mapView != null && mapboxMap != null) {
            ClusterHelper.clustering(mapboxMap, mapView, clusterAttributes)
        }
    }

    fun updateAttributes(clusterAttributes: Cluster?) {
        setAttributes(clusterAttributes)
        // Null attributes are stored but never drawn from here, whereas onMapReady passes the
        // stored value even when it is null.
        if (clusterAttributes != null && mMapView != null && mapboxMap != null) {
            drawClusters(clusterAttributes, mMapView, mapboxMap)
        }
    }
}
