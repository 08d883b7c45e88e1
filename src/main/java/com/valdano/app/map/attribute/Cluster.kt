/*
 * Carries the data and styling for a cluster layer: a React Native ReadableMap of points plus
 * colors, sizes, radius, an info-window flag and an icon. The Builder supplies defaults and
 * chained setters, and build() hands its values to the Cluster constructor, which also passes
 * values up to ClusterProperties.
 */
package com.valdano.app.map.attribute

import android.graphics.Bitmap
import com.facebook.react.bridge.ReadableMap

/**
 * All properties are nullable, but when built through the Builder only data and markerIcon can be
 * null.
 */
class Cluster(
  val data: ReadableMap?,
  val clusterIconColor: String?,
  val clusterRadius: Float?,
  val pointTextColor: String?,
  val clusterTextColor: String?,
  val pointBgColor: String?,
  val clusterTextSize: Float?,
  val pointTextSize: Float?,
  val showInfoWindow: Boolean?,
  val markerIcon: Bitmap?


  ):ClusterProperties(
  data,
  clusterIconColor,
  clusterRadius,
  pointTextColor,
  pointTextColor,
  pointBgColor,
  clusterTextSize,
  pointTextSize,
  showInfoWindow,
  markerIcon
) {
  class Builder {
    /**
     * Stays null until addData is called; build() does not require it.
     */
    private var coordinates: ReadableMap? = null
    private var showInfoWindow: Boolean = false
    private var clusterIcon: Bitmap? = null
    /**
     * Colors are kept as hex strings. The defaults are a white cluster icon and point background
     * with black text, a radius of 20, and text sizes of 20 for clusters and 14 for points.
     */
    private var clusterIconColor: String = "#FFFFFF"
    private var clusterRadius: Float = 20f
    private var pointTextColor: String = "#000000"
    private var clusterTextColor: String = "#000000"
    private var pointBgColor: String = "#FFFFFF"
    private var clusterTextSize: Float = 20f
    private var pointTextSize: Float = 14f


    fun addData(coordinates: ReadableMap) = apply { this.coordinates = coordinates }
    fun clusterIconColor(clusterIconColor: String) = apply { this.clusterIconColor = clusterIconColor}
    fun clusterRadius(clusterRadius: Float) = apply { this.clusterRadius = clusterRadius }
    fun pointTextColor(pointTextColor: String) = apply { this.pointTextColor = pointTextColor }
    fun clusterTextColor(clusterTextColor: String) = apply { this.clusterTextColor = clusterTextColor }
    fun pointBgColor(pointBgColor: String) = apply { this.pointBgColor = pointBgColor }
    fun clusterTextSize(clusterTextSize: Float) = apply { this.clusterTextSize = clusterTextSize }
    fun pointTextSize(pointTextSize: Float) = apply { this.pointTextSize = pointTextSize }

    fun showInfoWindow(showInfoWindow: Boolean) = apply { this.showInfoWindow = showInfoWindow }
    /**
     * Stored as clusterIcon and passed to the constructor by build() as markerIcon.
     */
    fun markerIcon(clusterIcon: Bitmap) = apply { this.clusterIcon = clusterIcon }
    fun build() = Cluster(
      coordinates,
      clusterIconColor,
      clusterRadius,
      pointTextColor,
      clusterTextColor,
      pointBgColor,
      clusterTextSize,
      pointTextSize,
      showInfoWindow,
      clusterIcon
    )
  }
}
