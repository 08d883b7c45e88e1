package com.android.ppe.rn.map.annotation.cluster

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log

import com.android.ppe.rn.map.contract.AbstractEventEmitter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.valdano.app.map.attribute.Cluster

class ClusterViewManager(reactApplicationContext: ReactApplicationContext) : AbstractEventEmitter<ClusterView>(reactApplicationContext) {
    private val context: ReactApplicationContext = reactApplicationContext
    /**
     * Shared by every ClusterView this manager creates. Each prop setter mutates it and pushes a
     * fresh build, so earlier props are resent with every update.
     */
    private var clusterAttributes: Cluster.Builder = Cluster.Builder()

    override fun customEvents(): MutableMap<String, String>? {
        val builder = MapBuilder.builder<String, String>()
        return builder.build()
    }

    /**
     * A new view starts with everything the shared builder holds so far.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): ClusterView {
        val clusterView = ClusterView(reactContext)
        val attributes = clusterAttributes.build()
        clusterView.setAttributes(attributes)
        return clusterView
    }

    override fun getName(): String {
        return "Cluster"
    }

    @ReactProp(name = "data")
    fun coordinates(clusterView: ClusterView, data: ReadableMap) {
        clusterAttributes.addData(data)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "clusterIconColor")
    fun clusterIconColor(clusterView: ClusterView, clusterIconColor: String) {
        clusterAttributes.clusterIconColor(clusterIconColor)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "clusterRadius")
    fun clusterRadius(clusterView: ClusterView, clusterRadius: Float) {
        clusterAttributes.clusterRadius(clusterRadius)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "pointTextColor")
    fun pointTextColor(clusterView: ClusterView, pointTextColor: String) {
        clusterAttributes.pointTextColor(pointTextColor)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "clusterTextColor")
    fun clusterTextColor(clusterView: ClusterView, clusterTextColor: String) {
        clusterAttributes.clusterTextColor(clusterTextColor)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "clusterTextSize")
    fun clusterTextSize(clusterView: ClusterView, clusterTextSize: Float) {
        clusterAttributes.clusterTextSize(clusterTextSize)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "pointTextSize")
    fun pointTextSize(clusterView: ClusterView, pointTextSize: Float) {
        clusterAttributes.pointTextSize(pointTextSize)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "pointBackgroundColor")
    fun pointBgColor(clusterView: ClusterView, pointBgColor: String) {
        clusterAttributes.pointBgColor(pointBgColor)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "showInfoWindow")
    fun showInfoWindow(clusterView: ClusterView, showInfoWindow: Boolean) {
        clusterAttributes.showInfoWindow(showInfoWindow)
        clusterView.updateAttributes(clusterAttributes.build())
    }

    @ReactProp(name = "markerIcon")
    fun clusterIcon(clusterView: ClusterView, markerIcon: String) {
        try {
            // An empty URL is skipped, and the previous icon stays in the builder.
            if (!TextUtils.isEmpty(markerIcon)) {

                // The load is asynchronous, so the view is updated later from the callback. The
                // try/catch only covers errors raised while starting the request.
                Glide.with(context).load(markerIcon).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        // A null bitmap leaves the builder and view unchanged.
                        if (resource != null) {
                            // Written into the shared builder, so every later build from any prop
                            // setter also carries this icon.
                            clusterAttributes.markerIcon(resource)
                            clusterView.updateAttributes(clusterAttributes.build())
                        }
                    }
                })
            }

        } catch (e: Exception) {
            // Exceptions without a message are swallowed silently.
            e.message?.let {
                // "Error loading icon" is used as the log tag, and the exception message is the
                // log text.
                Log.e("Error loading icon", it)
            }
        }
    }
}
