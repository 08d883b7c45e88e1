/*
 * Abstract base that keeps the cluster styling values as private constructor properties, so
 * subclasses such as Cluster pass them in but cannot read them back.
 */
package com.valdano.app.map.attribute

import android.graphics.Bitmap
import com.facebook.react.bridge.ReadableMap

abstract class ClusterProperties(
  private val data: ReadableMap?,
  private val clusterIconColor:String?,
  private val clusterRadius: Float?,
  private val pointTextColor: String?,
  private val clusterTextColor: String?,
  private val pointBgColor: String?,
  private val clusterTextSize: Float?,
  private val pointTextSize: Float?,
  private val showInfoWindow:Boolean?,
  private val markerIcon: Bitmap?
  ):IAttribute
