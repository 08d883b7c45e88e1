/*
 * Bridges React Native cluster props to ClusterView: each prop setter writes its value into a
 * builder held per view, builds a Cluster from it and calls updateAttributes, which redraws once
 * the view's map is ready. The markerIcon prop works differently: it starts an asynchronous Glide
 * bitmap load and only writes and pushes the icon when the bitmap arrives, so that push can land
 * after props set later. Each new view receives one build of the shared default builder before any
 * prop arrives.
 */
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
import java.util.WeakHashMap

class ClusterViewManager(reactApplicationContext: ReactApplicationContext) : AbstractEventEmitter<ClusterView>(reactApplicationContext) {
    /**
     * Kept for Glide, so icon loads follow the application context rather than any single screen.
     */
    private val context: ReactApplicationContext = reactApplicationContext
    /**
     * Default attributes every ClusterView starts with. Each prop setter mutates the builder of
     * its own view and pushes a fresh build, so that view's earlier props are resent with every update.
     */
    private var clusterAttributes: Cluster.Builder = Cluster.Builder()
    /**
     * Weak keys: a view's builder is dropped once the view is otherwise unreachable.
     */
    private val viewAttributes = WeakHashMap<ClusterView, Cluster.Builder>()

    /**
     * The first call for a view stores a new empty Cluster.Builder; every later setter for that
     * view, including the Glide callback, reuses that same instance.
     */
    private fun attributesOf(clusterView: ClusterView): Cluster.Builder =
        viewAttributes.getOrPut(clusterView) { Cluster.Builder() }

    override fun customEvents(): MutableMap<String, String>? {
        val builder = MapBuilder.builder<String, String>()
        return builder.build()
    }

    /**
     * A new view starts with the default attributes.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): ClusterView {
        val clusterView = ClusterView(reactContext)
        // Built from the shared builder without touching the per-view map, so attributesOf creates
        // the view's entry on its first prop.
        val attributes = clusterAttributes.build()
        clusterView.setAttributes(attributes)
        return clusterView
    }

    override fun getName(): String {
        // Name under which the JavaScript side refers to this native view.
        return "Cluster"
    }

    @ReactProp(name = "data")
    fun coordinates(clusterView: ClusterView, data: ReadableMap) {
        // attributesOf is called twice here, and both calls return the same builder because the
        // first call stored it.
        attributesOf(clusterView).addData(data)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "clusterIconColor")
    fun clusterIconColor(clusterView: ClusterView, clusterIconColor: String) {
        attributesOf(clusterView).clusterIconColor(clusterIconColor)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "clusterRadius")
    fun clusterRadius(clusterView: ClusterView, clusterRadius: Float) {
        attributesOf(clusterView).clusterRadius(clusterRadius)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "pointTextColor")
    fun pointTextColor(clusterView: ClusterView, pointTextColor: String) {
        attributesOf(clusterView).pointTextColor(pointTextColor)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "clusterTextColor")
    fun clusterTextColor(clusterView: ClusterView, clusterTextColor: String) {
        attributesOf(clusterView).clusterTextColor(clusterTextColor)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "clusterTextSize")
    fun clusterTextSize(clusterView: ClusterView, clusterTextSize: Float) {
        attributesOf(clusterView).clusterTextSize(clusterTextSize)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "pointTextSize")
    fun pointTextSize(clusterView: ClusterView, pointTextSize: Float) {
        attributesOf(clusterView).pointTextSize(pointTextSize)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "pointBackgroundColor")
    fun pointBgColor(clusterView: ClusterView, pointBgColor: String) {
        attributesOf(clusterView).pointBgColor(pointBgColor)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    @ReactProp(name = "showInfoWindow")
    fun showInfoWindow(clusterView: ClusterView, showInfoWindow: Boolean) {
        attributesOf(clusterView).showInfoWindow(showInfoWindow)
        clusterView.updateAttributes(attributesOf(clusterView).build())
    }

    /**
     * For example, if markerIcon is set and clusterTextSize arrives before the bitmap, the
     * text-size build goes out without the icon, and a second build with both follows when the
     * load completes.
     */
    @ReactProp(name = "markerIcon")
    fun clusterIcon(clusterView: ClusterView, markerIcon: String?) {
        try {
            // A null or empty URL is skipped, and the previous icon stays in the builder.
            if (!TextUtils.isEmpty(markerIcon)) {

                // Glide delivers the bitmap later through this callback, so the method returns
                // before the icon is applied.
                Glide.with(context).load(markerIcon).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        // A failed load or a null bitmap pushes nothing and leaves the earlier
                        // icon in place.
                        if (resource != null) {
                            // Written into this view's builder, so every later build from any prop
                            // setter for this view also carries this icon.
                            attributesOf(clusterView).markerIcon(resource)
                            clusterView.updateAttributes(attributesOf(clusterView).build())
                        }
                    }
                })
            }

        } catch (e: Exception) {
            // Only exceptions thrown while starting the load reach this handler, and an exception
            // without a message is not logged.
            e.message?.let {
                Log.e("Error loading icon", it)
            }
        }
    }
}
